/*
 * Runs a reader news-tip form: the reader fills in text fields, attaches up to three photos or a
 * single video, and sends everything as one multipart upload. Picked or captured media come back
 * through the FilePickUtils callback into addImage or addVideo. Each of these builds a list row
 * with addItem, which then calls updateAttachmentsUi to recompute container visibility, the add
 * button state and the limit text. The attachments list and videoUri are the state shared by the
 * UI refresh, validation and upload, and the picker UI keeps them apart. validateAndSendData
 * checks every field, builds the parts and awaits the request in a coroutine launched from the
 * activity, resetting the form on success.
 */
package rs.mondo.android.ui.reporter

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.activity_news_reporter.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import rs.mondo.android.Analytics
import rs.mondo.android.resource.MainApi
import rs.mondo.android.ui.BaseActivity
import rs.mondo.android.ui.error.isNetworkError
import rs.mondo.android.ui.error.showErrorSnackBar
import rs.mondo.android.ui.error.showNoConnectionSnackBar
import rs.mondo.android.ui.error.showServerErrorSnackBar
import rs.mondo.android.ui.error.showSuccessSnackBar
import rs.mondo.android.ui.story.StorySimpleFragment
import rs.mondo.android.util.FileUtils
import rs.mondo.android.util.FilePickUtils
import rs.mondo.android.util.addFragment
import rs.mondo.android.util.getThemeColor
import rs.mondo.android.util.gone
import rs.mondo.android.util.toggleError
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class NewsReporterActivity : BaseActivity() {
    /**
     * Created in onCreate and released in onDestroy. Permission and activity results are forwarded
     * to it so it can report picked files through its Callback.
     */
    private var filePickUtils: FilePickUtils? = null
    /**
     * Image files in pick order. The upload names them uploadfile1..N by index, and each file is
     * deleted from disk when its row is removed, on reset and on destroy.
     */
    private val attachments: MutableList<File> = arrayListOf()
    /**
     * Non-null means a video is attached. That disables further adding, and the upload then sends
     * only this video and ignores the attachments list.
     */
    private var videoUri: Uri? = null

    /**
     * Inflates one media row, puts it in the file list and loads its preview off the main thread.
     * The caller's remove callback must drop both the attachment state and the view; the click
     * handler then refreshes the UI so the counts match.
     */
    private fun addItem(icon: Int, bitmapLoader: () -> Bitmap?, remove: (View) -> Unit) {
        val layout = news_reporter_file_list
        val view = layoutInflater.inflate(R.layout.item_media_file, layout, false)
        val image = view.findViewById<ImageView>(R.id.media_file_image)
        val imageIcon = view.findViewById<ImageView>(R.id.media_file_icon)
        imageIcon.setImageResource(icon)
        view.findViewById<View>(R.id.media_file_remove).setOnClickListener {
            remove(view)
            updateAttachmentsUi()
        }

        // Rows go in at index 0, ahead of existing children, so the newest shows first and the
        // last child stays last; resetForm keeps exactly that last child.
        layout.addView(view, 0)
        launch {
            // Decoding runs on the IO dispatcher and the bitmap is set back on the coroutine's
            // context. BitmapFactory.decodeFile returns null for an unreadable file, which leaves
            // the preview empty.
            val bitmap = withContext(Dispatchers.IO) { bitmapLoader() }
            image.setImageBitmap(bitmap)
        }
        // Callers update attachments or videoUri before calling addItem, so this refresh already
        // counts the new item.
        updateAttachmentsUi()
    }

    override fun getContentView(): View =
        news_reporter_progress

    override fun getSnackBarGroup(): ViewGroup = news_reporter_coordinator

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FilePickUtils matches its own request codes to handle camera and gallery results.
        filePickUtils?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(getThemeColor(R.attr.themeColorBgContent)))
        setContentView(R.layout.activity_news_reporter)

        filePickUtils = FilePickUtils(this, object : FilePickUtils.Callback {
            override fun onImageReady(file: File, uri: Uri) {
                addImage(file)
            }

            override fun onVideoPicked(uri: Uri) {
                addVideo(uri)
            }

            override fun onFileUnavailable(uri: Uri) {
                // Passing null as the third argument, as done here, leaves the snackbar with only
                // the message.
                showErrorSnackBar(news_reporter_coordinator, getString(R.string.news_reporter_file_pick_error), null)
            }
        })

        news_reporter_close.setOnClickListener { finish() }
        news_reporter_send.setOnClickListener { validateAndSendData() }
        news_reporter_add_attachment.setOnClickListener {
            // A new bottom sheet is built on each click, so the video option is checked against
            // the current attachments every time.
            val dialog = BottomSheetDialog(this)
            val view = layoutInflater.inflate(R.layout.dialog_file_pick_bottom_sheet, null)
            view.findViewById<View>(R.id.file_pick_camera).setOnClickListener {
                filePickUtils?.startCapture()
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.file_pick_gallery).setOnClickListener {
                filePickUtils?.startImagePick()
                dialog.dismiss()
            }
            val pickVideoView = view.findViewById<View>(R.id.file_pick_video)
            // Video is offered only while no photo is attached. Since the add button is disabled
            // once a video is set, photos and a video are never attached together.
            if (attachments.isEmpty()) {
                pickVideoView.setOnClickListener {
                    filePickUtils?.startVideoPick()
                    dialog.dismiss()
                }
            } else {
                pickVideoView.gone()
            }

            dialog.setContentView(view)
            // The peek height is set when the sheet is shown because the view only has a measured
            // height by then. Matching it opens the sheet fully, not at the default peek.
            BottomSheetBehavior.from(view.parent as View).let { behavior ->
                dialog.setOnShowListener { behavior.peekHeight = view.height }
            }
            dialog.show()
            Analytics.logEvent("uvezi_fajl")
        }

        // OR keeps the existing paint flags and only adds the underline.
        news_reporter_terms_link.paintFlags = news_reporter_terms_link.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        news_reporter_terms_link.setOnClickListener {
            addFragment(R.id.news_reporter_frame,
                    StorySimpleFragment.newInstance(
                            resources.getString(
                                    R.string.news_reporter_terms_privacy_link
                            ), "https://portal.example/Ostalo/Pravila-koriscenja"))
        }
        Analytics.let { analytics ->
            analytics.logScreenName("\u010citaoci reporteri")
            analytics.sendScreenView("\u010citaoci reporteri")
            analytics.sendGemiusPageView()
        }
    }

    override fun onDestroy() {
        // Deletes the picked image files from disk before the picker is cleared and the activity
        // torn down.
        clearAttachments()
        filePickUtils?.clear()
        super.onDestroy()
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        filePickUtils?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun filePart(fieldName: String, file: File): MultipartBody.Part {
        // The MIME type comes from FileUtils. If MediaType.parse cannot read it, it yields null
        // and the part is sent without a content type.
        val requestBody = RequestBody.create(MediaType.parse(FileUtils.getMimeTypeForFile(file)), file)
        return MultipartBody.Part.createFormData(fieldName, file.name, requestBody)
    }

    private fun textPart(string: String): RequestBody {
        // Each text field becomes a separate multipart/form-data part paired with the file parts
        // in sendContact.
        return RequestBody.create(MultipartBody.FORM, string)
    }

    private fun clearAttachments() {
        // Deletes only image files; a video is held as a Uri, so nothing is deleted for it.
        attachments.forEach { it.delete() }
        attachments.clear()
    }

    private fun addImage(file: File) {
        attachments.add(file)
        // The file joins the list before addItem runs. Its remove action deletes the file, drops
        // it from the list and removes the row.
        addItem(R.drawable.ic_image, {
            BitmapFactory.decodeFile(file.absolutePath)
        }) { view ->
            file.delete()
            attachments.remove(file)
            news_reporter_file_list.removeView(view)
        }
        // Posted with a 200 ms delay, not run at once, so the inserted row can be laid out before
        // scrolling to the bottom.
        news_reporter_scroll.postDelayed({ news_reporter_scroll.fullScroll(View.FOCUS_DOWN) }, 200L)
        Analytics.let { analytics ->
            analytics.logEvent("reporteri_slikaju")
            analytics.sendGaEvent("\u010citaoci reporteri", "Dodaj sliku")
        }
    }

    private fun addVideo(uri: Uri) {
        videoUri = uri
        addItem(R.drawable.ic_play_circle, {
            FileUtils.getThumbnail(this, videoUri)
        }) {
            // Removing a video only clears the Uri; no file is deleted.
            news_reporter_file_list.removeView(it)
            videoUri = null
        }
        news_reporter_scroll.postDelayed({ news_reporter_scroll.fullScroll(View.FOCUS_DOWN) }, 200L)
        Analytics.sendGaEvent("\u010citaoci reporteri", "Dodaj video")
    }

    private fun resetForm() {
        // This does not refresh the attachment UI itself; the success path calls
        // updateAttachmentsUi right after.
        clearAttachments()
        videoUri = null
        // removes every item view but the last child of the list
        with(news_reporter_file_list) {
            while (childCount > 1) {
                removeViewAt(0)
            }
        }
        news_reporter_title_input.text = null
        news_reporter_name_input.text = null
        news_reporter_email_input.text = null
        news_reporter_location_input.text = null
        news_reporter_comment_input.text = null
    }

    private fun updateAttachmentsUi() {
        val attachmentContainer = news_reporter_attachment_container
        // Example: two photos and no video show the container, keep adding enabled and fill the
        // max_count text with 2. A third photo disables adding and switches to the max_photo text,
        // while a set video shows the max_video text.
        if (attachments.isEmpty() && videoUri == null) {
            attachmentContainer.gone()
            news_reporter_content.setBackgroundColor(getThemeColor(R.attr.themeColorBgContent))
        } else {
            attachmentContainer.visible()
            news_reporter_content.setBackgroundResource(R.color.bg_news_reporter_attachment)
        }
        // at most three photos, or a single video
        val canAddMoreAttachments = attachments.size < 3 && videoUri == null
        news_reporter_add_attachment.isEnabled = canAddMoreAttachments
        when {
            attachments.size == 3 -> {
                news_reporter_files_description.setText(R.string.news_reporter_files_max_photo)
            }
            videoUri != null -> {
                news_reporter_files_description.setText(R.string.news_reporter_files_max_video)
            }
            else -> {
                news_reporter_files_description.text = getString(R.string.news_reporter_files_max_count, attachments.size)
            }
        }
        if (attachments.isNotEmpty()) {
            // Logged on every refresh while any photo is present, including after a removal.
            Analytics.logEvent("dodaj_sliku_reporteri")
        }
    }

    private fun validateAndSendData() {
        val title = news_reporter_title_input.text.toString()
        val name = news_reporter_name_input.text.toString()
        val email = news_reporter_email_input.text.toString()
        val location = news_reporter_location_input.text.toString()
        val comment = news_reporter_comment_input.text.toString()
        // Every check runs before any early return, so all field errors and the terms error show
        // at once, not just the first.
        val titleError = title.isBlank()
        news_reporter_title_input_layout.toggleError(titleError, R.string.validation_required)
        val nameError = name.isBlank()
        news_reporter_name_input_layout.toggleError(nameError, R.string.validation_required)
        // An empty email fails the Patterns.EMAIL_ADDRESS match, so it needs no separate blank
        // check.
        val emailError = !Patterns.EMAIL_ADDRESS.matcher(email).matches()
        news_reporter_email_input_layout.toggleError(emailError, R.string.validation_email)
        val locationError = location.isBlank()
        news_reporter_location_input_layout.toggleError(locationError, R.string.validation_required)
        val commentError = comment.isBlank()
        news_reporter_comment_input_layout.toggleError(commentError, R.string.validation_required)
        val termsChecked = news_reporter_terms_checkbox.isChecked
        if (!termsChecked) {
            news_reporter_terms_error.visible()
        } else {
            news_reporter_terms_error.gone()
        }
        val videoOrImageNeeded = attachments.isEmpty() && videoUri == null
        if (videoOrImageNeeded) {
            showErrorSnackBar(R.string.news_reporter_file_pick_required)
        }
        if (titleError || nameError || emailError || locationError || commentError || !termsChecked || videoOrImageNeeded) {
            return
        }

        val titlePart = textPart(title)
        val namePart = textPart(name)
        val emailPart = textPart(email)
        val locationPart = textPart(location)
        val commentPart = textPart(comment)
        // The page id goes out as its decimal string, here "389".
        val pageIndexPart = textPart(PAGE_ID_REFORTERI.toString())

        // A video takes precedence. Its Uri is resolved to a path by FileUtils.getPath and sent
        // alone as uploadfile1.
        val request = videoUri?.let { uri ->
            val path = FileUtils.getPath(this@NewsReporterActivity, uri)
            val videoPart = filePart("uploadfile1", File(path))
            MainApi.instance.sendContact(
                    titlePart,
                    namePart,
                    emailPart,
                    locationPart,
                    commentPart,
                    pageIndexPart,
                    listOf(videoPart)
            )
        } ?: run {
            // Photos are numbered from 1 in pick order. For example, two photos become uploadfile1
            // and uploadfile2.
            val imageParts = attachments.mapIndexed { index, file ->
                filePart("uploadfile${index + 1}", file)
            }
            MainApi.instance.sendContact(
                    titlePart,
                    namePart,
                    emailPart,
                    locationPart,
                    commentPart,
                    pageIndexPart,
                    imageParts
            )
        }
        // The request is built before the coroutine starts, and await suspends until it completes.
        // The send button stays disabled meanwhile, so it cannot be pressed again during the
        // upload.
        launch {
            showLoading()
            news_reporter_send.isEnabled = false
            try {
                val response = request.await()
                // onRetry runs on every completed outcome, pairing with the showLoading call
                // above, before the button is re-enabled.
                onRetry()
                news_reporter_send.isEnabled = true
                // Status 5xx is checked first, then success, then 403, which shows the file-limit
                // message. Any other code gets the generic server error.
                when {
                    response.code() >= 500 -> showServerErrorSnackBar()
                    response.isSuccessful -> {
                        // After resetForm has emptied the list, the UI refresh hides the
                        // container, and the clearAttachments call that follows finds nothing left
                        // to delete.
                        resetForm()
                        updateAttachmentsUi()
                        clearAttachments()
                        showSuccessSnackBar(news_reporter_coordinator, getString(R.string.news_reporter_send_success))
                        Analytics.let { analytics ->
                            analytics.logEvent("uspesno_poslata_vest")
                            analytics.sendGaEvent("\u010citaoci reporteri", "Vest uspe\u0161no poslata")
                        }
                    }
                    response.code() == 403 -> showErrorSnackBar(news_reporter_coordinator, getString(R.string.news_reporter_send_file_limit))
                    else -> showServerErrorSnackBar()
                }
            } catch (t: Exception) {
                // When the coroutine was cancelled, it returns without touching views or showing a
                // snackbar.
                if (!isActive) {
                    return@launch
                }
                onRetry()
                news_reporter_send.isEnabled = true
                // isNetworkError decides between the no-connection message and the server error
                // message.
                if (isNetworkError(t)) showNoConnectionSnackBar() else showServerErrorSnackBar()
            }
        }
    }

    companion object {
        /**
         * Page index sent with every submission as the pageIndex text part.
         */
        private const val PAGE_ID_REFORTERI = 389
    }
}
