/*
 * Shows a bottom sheet where the user types a name and a comment and posts it, either as a new
 * comment on a document or as a reply to another comment. newInstance packs the ids into
 * arguments, onCreate reads them back, and onViewCreated fills the fields. In reply mode
 * onViewCreated also locks a leading "@name " prefix, and it enables send only when both fields
 * hold text past that prefix. sendComment strips the prefix, builds the request map and posts it
 * in a coroutine on the main dispatcher, whose job is created on first use and cancelled in
 * onDestroyView. The author name is saved to AppPreferences on send and on close, so the next
 * dialog prefills it.
 */
package rs.mondo.android.ui.comments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import rs.mondo.android.Analytics
import rs.mondo.android.cache.AppPreferences
import rs.mondo.android.resource.Services
import rs.mondo.android.util.fromHtml
import rs.mondo.android.util.KeyboardHelper
import rs.mondo.android.util.gone
import rs.mondo.android.util.visible
import rs.mondobosna.android.R

class CommentAddDialog : BottomSheetDialogFragment(), CoroutineScope {

    private var scope: Job? = null

    /**
     * Reuses the stored job, or on first access creates a SupervisorJob and stores it, so every
     * launch from this fragment shares one parent and a failed child does not cancel its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = (scope ?: SupervisorJob()).also {
            scope = it
        } + Dispatchers.Main

    private var documentId: String? = null
    private var commentId: String? = null
    private var replyTo: String? = null
    /**
     * Length of the locked reply prefix. It stays 0 for a new comment, so the filter, the send
     * check and the substring in sendComment then treat the whole text as the comment.
     */
    private var startIndex: Int = 0

    private var behavior: BottomSheetBehavior<View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        documentId = arguments?.getString(ARG_ARTICLE_ID)
        commentId = arguments?.getString(ARG_COMMENT_ID)
        replyTo = arguments?.getString(ARG_REPLY_TO)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_comment_add, container, false)
    }

    override fun onDestroyView() {
        // Cancels the coroutines started by sendComment so they do not outlive the view they
        // update.
        scope?.cancel()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        Analytics.instance.sendGemiusPageView()
        super.onDismiss(dialog)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // Once shown, the sheet is expanded and its peek height is set to its full measured
        // height, so it opens fully instead of at the default peek.
        dialog.setOnShowListener { di ->
            val bottomSheet = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                behavior = BottomSheetBehavior.from(it)
                behavior?.also { b ->
                    b.state = BottomSheetBehavior.STATE_EXPANDED
                    b.peekHeight = bottomSheet.height
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A saved name is prefilled and focus goes straight to the comment field; otherwise the
        // author field gets focus first.
        if (!TextUtils.isEmpty(AppPreferences.commentsName)) {
            view.findViewById<TextInputEditText>(R.id.comment_add_author).setText(AppPreferences.commentsName)
            view.findViewById<TextInputEditText>(R.id.comment_add_text).requestFocus()
        } else {
            view.findViewById<TextInputEditText>(R.id.comment_add_author).requestFocus()
        }
        // A non-empty commentId means reply mode.
        if (!TextUtils.isEmpty(commentId)) {
            view.findViewById<TextView>(R.id.comment_add_title).setText(R.string.comments_reply_title)
            val replyName = replyTo?.fromHtml()?.toString()
            // Example: replyTo "ab" gives "@ab ", four characters coloured blue, so startIndex
            // becomes 4.
            var message: Spannable = SpannableString("@${replyName} ")
            message.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.blue)), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            startIndex = message.length
            val commentInput = view.findViewById<TextInputEditText>(R.id.comment_add_text)
            commentInput.append(message)
            // Guards the prefix. An edit that starts inside the first startIndex characters is
            // replaced by the prefix's own characters for the affected range, or dropped if it is
            // a pure insertion. Edits at or after startIndex pass through. Example with prefix
            // length 4: deleting range 2..4 returns message chars 2..4, which puts them back.
            // Deleting 2..6 restores chars 2..4 while body chars 4..6 are still removed.
            commentInput.filters = arrayOf(InputFilter { source, sourceStart, sourceEnd, dest, destStart, destEnd ->
                var result: CharSequence? = source
                if (destStart < startIndex) {
                    result = if (destStart < destEnd) {
                        message.subSequence(destStart, if (destEnd < startIndex) destEnd else startIndex)
                    } else {
                        ""
                    }
                }
                result
            })
        } else {
            view.findViewById<TextView>(R.id.comment_add_title).setText(R.string.comments_add_title)
        }
        // One watcher serves both fields. Send is enabled only when the name is non-empty and the
        // comment is longer than the prefix, so with a prefix of length 4 the text needs at least
        // 5 characters.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val comment = view.findViewById<TextInputEditText>(R.id.comment_add_text).text
                val name = view.findViewById<TextInputEditText>(R.id.comment_add_author).text
                view.findViewById<ImageView>(R.id.comment_add_send).isEnabled = comment != null && name!!.isNotEmpty() && comment.length > startIndex
                // Logs this event on every text change in either field.
                Analytics.instance.logEvent("dodaj_komentar")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }
        }
        view.findViewById<TextInputEditText>(R.id.comment_add_author).addTextChangedListener(textWatcher)
        view.findViewById<TextInputEditText>(R.id.comment_add_text).addTextChangedListener(textWatcher)

        // Closing saves whatever name is typed, even if nothing was sent.
        view.findViewById<ImageView>(R.id.comment_add_close).setOnClickListener {
            KeyboardHelper.hideKeyboard(view)
            AppPreferences.commentsName = view.findViewById<TextInputEditText>(R.id.comment_add_author).text.toString()
            dialog?.dismiss()
        }
        view.findViewById<ImageView>(R.id.comment_add_send).also {
            // Starts disabled because the prefilled name and the reply prefix were set before the
            // watcher was attached, so it has not yet run.
            it.isEnabled = false
            it.setOnClickListener { sendComment() }
        }
        Analytics.instance.sendGemiusPageView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // Resize mode shrinks the window above the soft keyboard so the fields and the send button
        // stay visible.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    private fun sendComment() {
        val loader = requireView().findViewById<ProgressBar>(R.id.comment_add_progress)
        loader.visible()
        // Send stays off until the answer comes, so one tap posts one comment.
        requireView().findViewById<ImageView>(R.id.comment_add_send).isEnabled = false
        val name = requireView().findViewById<TextInputEditText>(R.id.comment_add_author).text.toString()
        AppPreferences.commentsName = name
        // Drops the reply prefix, so only what was typed after it is posted.
        val text = requireView().findViewById<TextInputEditText>(R.id.comment_add_text).text.toString().substring(startIndex)

        val commentMap = mutableMapOf(
                "DocumentId" to documentId,
                "AuthorName" to name,
                "CommentText" to text
        )
        // CommentId is added only in reply mode; DocumentId is sent even when null.
        if (!TextUtils.isEmpty(commentId)) {
            commentMap["CommentId"] = commentId
        }

        launch {
            try {
                // The map is wrapped under a single "Comment" key as the body. await suspends on
                // the main dispatcher until the call completes.
                val response = Services.instance.mainApi.postComment(Collections.singletonMap("Comment", commentMap)).await()
                // Success shows a toast and dismisses. Any other status shows the error toast and
                // leaves the dialog open, with its text intact, for another try.
                if (response.isSuccessful) {
                    Toast.makeText(context, R.string.comment_send_success, Toast.LENGTH_LONG).show()
                    dismiss()
                    Analytics.instance.logEvent("posalji_komentar")
                } else {
                    Toast.makeText(context, R.string.comment_send_error, Toast.LENGTH_LONG).show()
                }
                // view is read with ?. because the dialog may already be dismissed and its view
                // destroyed by now.
                view?.findViewById<ImageView>(R.id.comment_add_send)?.isEnabled = true
                view?.findViewById<ProgressBar>(R.id.comment_add_progress)?.gone()
            } catch (e: Exception) {
                view?.findViewById<ImageView>(R.id.comment_add_send)?.isEnabled = true
                view?.findViewById<ProgressBar>(R.id.comment_add_progress)?.gone()
                Toast.makeText(context, R.string.comment_send_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        private const val ARG_ARTICLE_ID = "arg_article_id"
        private const val ARG_COMMENT_ID = "arg_comment_id"
        private const val ARG_REPLY_TO = "arg_reply_to"

        /**
         * Each id goes under its own argument key, so onCreate can read it back when the fragment
         * is recreated.
         */
        fun newInstance(articleId: String?, commentId: String?, replyTo: String?): CommentAddDialog {
            return CommentAddDialog().also {
                val args = Bundle()
                args.putString(ARG_ARTICLE_ID, articleId)
                args.putString(ARG_COMMENT_ID, commentId)
                args.putString(ARG_REPLY_TO, replyTo)
                it.arguments = args
            }
        }
    }
}
