/*
 * Lets the host take a photo, pick a gallery image or pick a video, asking for camera and storage
 * permissions first. Each public start method checks permissions and either launches the intent or
 * requests permissions, with a rationale dialog when the platform asks for one. The host must
 * forward onRequestPermissionsResult, which maps each request code back to its launcher, and
 * onActivityResult, which receives the media. Images are downsampled, scaled, rotated per EXIF and
 * saved as a JPEG temp file on the IO dispatcher before Callback is told; videos pass through as
 * URIs. cameraUri carries state from launchCamera to the camera result.
 */
package rs.mondo.android.util

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rs.mondobosna.android.R

class FilePickUtils(activity: Activity, chooseListener: FilePickUtils.Callback) {
    /**
     * When true, image results are read from the intent's clipData items rather than its single
     * data URI.
     */
    private var multipleSelect = false
    /**
     * Upper bound in pixels for the longer side of every processed image.
     */
    private var maxImageSize = 1080f
    private var activity: Activity? = activity
    /**
     * When non-null, intents and permission requests go through this fragment, so its own result
     * callbacks receive them.
     */
    private var fragment: Fragment? = null
    private var listener: FilePickUtils.Callback? = chooseListener
    /**
     * Set by launchCamera and read in onActivityResult, because the camera result intent does not
     * return the output URI.
     */
    private var cameraUri: Uri? = null

    @TargetApi(Build.VERSION_CODES.M)
    private fun requestCameraPermission() {
        requestPermissionsWithRationale(arrayOf(Manifest.permission.CAMERA), PERMISSION_CAMERA)
    }

    /**
     * Result code 113 launches the camera only if the first two results are granted, which are
     * CAMERA and READ_EXTERNAL_STORAGE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun requestCameraAndStoragePermissions() {
        requestPermissionsWithRationale(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            PERMISSION_CAMERA_AND_STORAGE
        )
    }

    /**
     * Used by startCapture when only camera is already granted; a storage grant under code 115
     * then launches the camera.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun requestStorageForCamera() {
        requestPermissionsWithRationale(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            PERMISSION_STORAGE
        )
    }

    /**
     * The image and video variants differ only in request code, which picks the launcher once
     * storage is granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun requestStorageForImagePicker() {
        requestPermissionsWithRationale(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            PERMISSION_STORAGE_IMAGE
        )
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun requestStorageForVideoPicker() {
        requestPermissionsWithRationale(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            PERMISSION_STORAGE_VIDEO
        )
    }

    private fun launchCamera() {
        val activity = activity ?: return
        // createCameraTarget never returns null here, but its file and uri are both null when the
        // temp file could not be created.
        val target = createCameraTarget(activity, "camera-") ?: return
        val imageFile = target.file
        // Assigned before the null check, so a failed file creation also clears any earlier
        // cameraUri.
        cameraUri = target.uri
        if (imageFile == null) {
            return
        }
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        // Both grant flags let the camera app write into a FileProvider content URI it does not
        // own.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        launchIntent(cameraIntent, CAMERA_REQUEST_CODE)
    }

    private fun launchImagePicker() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        launchIntent(intent, IMAGE_REQUEST_CODE)
    }

    private fun launchVideoPicker() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        launchIntent(intent, VIDEO_REQUEST_CODE)
    }

    /**
     * Prefers the fragment so the result reaches the fragment, which must forward it to
     * onActivityResult.
     */
    private fun launchIntent(intent: Intent?, requestCode: Int) {
        val fragment = fragment
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            val activity = activity
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Computes the power-free subsample factor for BitmapFactory from the bounds-only decode in
     * options. For a 4000x3000 image and a 1080x810 target, both ratios round to 4; the pixel
     * check then gives 12,000,000 / 16 = 750,000, below the cap of 1,749,600, so 4 is returned.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
    ): Int { // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) { // Calculate ratios of height and width to requested height and width
            val heightRatio = (height.toFloat() / reqHeight.toFloat()).roundToInt()
            val widthRatio = (width.toFloat() / reqWidth.toFloat()).roundToInt()
            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image
            // with both dimensions larger than or equal to the requested height and width.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into memory. So we should check
        // the total pixel count and resize if necessary.
        val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()
        // Grows the factor one step at a time until the decoded pixel count is at most twice the
        // target area; an image already under the target keeps 1.
        while ((width * height).toFloat() / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++
        }
        return inSampleSize
    }

    private fun hasPermission(permission: String): Boolean {
        // Throws if clear() has already set activity to null.
        return ContextCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns a new JPEG file holding the image at most maxImageSize on its longer side and turned
     * upright, or null when decoding runs out of memory or the file cannot be written.
     */
    private fun scaleAndRotateImage(uri: Uri): File? {
        var scaledBitmap: Bitmap?
        val unscaledBitmap: Bitmap
        // Get the dimensions of the bitmap
        val filePath = getFilePath(uri)
        val bmOptions = BitmapFactory.Options()
        // Bounds-only decode fills outWidth and outHeight without allocating pixels.
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, bmOptions)
        var photoWidth = bmOptions.outWidth
        var photoHeight = bmOptions.outHeight
        // Keeps aspect ratio: a 4000x3000 photo gets ratio 1080 / 4000 = 0.27, giving a 1080x810
        // target; smaller images keep their size.
        if (photoHeight > maxImageSize || photoWidth > maxImageSize) {
            if (photoHeight > photoWidth) {
                val ratio = maxImageSize / photoHeight
                photoWidth = (photoWidth * ratio).toInt()
                photoHeight = maxImageSize.toInt()
            } else {
                val ratio = maxImageSize / photoWidth
                photoWidth = maxImageSize.toInt()
                photoHeight = (photoHeight * ratio).toInt()
            }
        }
        // Still reads the original dimensions from the bounds pass, since the real decode has not
        // run yet.
        bmOptions.inSampleSize = calculateInSampleSize(bmOptions, photoWidth, photoHeight)
        bmOptions.inJustDecodeBounds = false
        bmOptions.inPurgeable = true
        bmOptions.inInputShareable = true
        bmOptions.inTempStorage = ByteArray(16 * 1024)
        try {
            // With inSampleSize 4 the 4000x3000 file decodes to about 1000x750, and outWidth and
            // outHeight now hold that decoded size.
            unscaledBitmap = BitmapFactory.decodeFile(filePath, bmOptions)
            scaledBitmap =
                Bitmap.createBitmap(photoWidth.toInt(), photoHeight.toInt(), Bitmap.Config.RGB_565)
        } catch (e: OutOfMemoryError) {
            return null
        }
        // Stretches the decoded bitmap to the exact target, for example 1080 / 1000 = 1.08
        // horizontally.
        val ratioX = photoWidth / bmOptions.outWidth.toFloat()
        val ratioY = photoHeight / bmOptions.outHeight.toFloat()
        val middleX = photoWidth / 2.0f
        val middleY = photoHeight / 2.0f
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)
        val canvas = Canvas(scaledBitmap!!)
        canvas.setMatrix(scaleMatrix)
        // Drawing the bitmap centered on the canvas and scaling about the center makes it fill the
        // target bitmap exactly.
        canvas.drawBitmap(
            unscaledBitmap, (middleX - unscaledBitmap.width / 2).toFloat(),
            (middleY - unscaledBitmap.height / 2).toFloat(), Paint(Paint.FILTER_BITMAP_FLAG)
        )
        // Rotate the scaled bitmap according to the EXIF orientation
        try {
            // Orientation values 6, 3 and 8 map to 90, 180 and 270 degree turns; any other value
            // leaves an identity matrix, and an IOException keeps the unrotated bitmap.
            val exif =
                ExifInterface(filePath!!)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, 0
            )
            val matrix = Matrix()
            if (orientation == 6) {
                matrix.postRotate(90f)
            } else if (orientation == 3) {
                matrix.postRotate(180f)
            } else if (orientation == 8) {
                matrix.postRotate(270f)
            }
            scaledBitmap = Bitmap.createBitmap(
                scaledBitmap, 0, 0,
                scaledBitmap.width, scaledBitmap.height, matrix, true
            )
        } catch (ignore: IOException) {
        }
        // The output file goes in the same directory as camera captures, with its own prefix.
        val photoFile = createTempImageFile("tmp-")
        var success = false
        if (photoFile != null) {
            try {
                if (scaledBitmap != null) {
                    // success becomes true only after compress returns without throwing inside
                    // use, which closes the stream either way.
                    FileOutputStream(photoFile).use { out -> scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                        success = true }
                }
            } catch (ignore: IOException) {
            }
        }
        return if (!success) {
            null
        } else {
            photoFile
        }
    }

    /**
     * createTempFile appends a random part and the .jpg suffix to prefix plus the current
     * milliseconds; any IOException yields null.
     */
    private fun createTempImageFile(prefix: String): File? {
        return try {
            val timestamp = System.currentTimeMillis()
            val storageDir = getPicturesDir(activity!!)
            File.createTempFile("$prefix$timestamp", ".jpg", storageDir)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Always returns a CaptureResult; both fields stay null when no temp file could be made. From
     * API 24 a FileProvider URI with authority packageName plus ".provider" is used, which needs a
     * matching provider in the manifest; older versions get a plain file URI.
     */
    private fun createCameraTarget(activity: Activity, prefix: String): CaptureResult? {
        val result = CaptureResult()
        val photoFile: File? = createTempImageFile(prefix)
        if (photoFile != null) {
            result.file = photoFile
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result.uri = FileProvider.getUriForFile(
                    activity, activity.packageName + ".provider",
                    photoFile
                )
            } else {
                result.uri = Uri.parse("file:" + photoFile.absolutePath)
            }
        }
        return result
    }

    /**
     * Uses a folder named after the package directly under external storage; mkdir creates just
     * that one level and its result is not checked.
     */
    private fun getPicturesDir(activity: Activity): File {
        val root = Environment.getExternalStorageDirectory()
        val myDir = File(root, activity.applicationContext.packageName)
        if (!myDir.exists()) {
            myDir.mkdir()
        }
        return myDir
    }

    /**
     * Runs on the main dispatcher so callbacks arrive on the main thread while decoding and
     * writing run on IO. Any exception, such as a null path from getFilePath, is reported as
     * onFileUnavailable; if clear() ran meanwhile the listener is null and the result is dropped.
     */
    private fun onImagePicked(uri: Uri) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val result = withContext(Dispatchers.IO) { scaleAndRotateImage(uri) }
                if (result != null) {
                    listener?.onImageReady(result, uri)
                } else {
                    listener?.onFileUnavailable(uri)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onFileUnavailable(uri)
            }
        }
    }

    private fun requestPermissionsWithRationale(permissions: Array<String>, requestCode: Int) {
        var shouldRequestRationale = false
        for (permission in permissions) {
            // One permission needing a rationale is enough to show the dialog for the whole group.
            if (activity!!.shouldShowRequestPermissionRationale(permission)) {
                shouldRequestRationale = true
            }
        }
        if (shouldRequestRationale) {
            val dialog = MaterialAlertDialogBuilder(activity!!, R.style.AlertDialogTheme)
                .setPositiveButton(
                    R.string.file_picker_permission_ok
                ) { dialog, which -> dialog.dismiss();requestPermissionsNow(permissions, requestCode)
                }
                .setNegativeButton(
                    R.string.file_picker_permission_deny, null
                )
                .setMessage(R.string.file_picker_permission_message)
                .show()
            dialog.setupTitleFont()
        } else {
            requestPermissionsNow(permissions, requestCode)
        }
    }

    /**
     * Activity.requestPermissions needs API 23, which is why the callers carry TargetApi M.
     */
    private fun requestPermissionsNow(permissions: Array<String>, requestCode: Int) {
        val fragment = fragment
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode)
        } else {
            val activity = activity
            activity?.requestPermissions(permissions, requestCode)
        }
    }

    fun getFilePath(uri: Uri?): String? {
        val activity = activity
        val contentResolver = activity!!.contentResolver
        // Reads the first row of the URI's query to map it to a file path on disk.
        val cursor = contentResolver.query(uri!!, null, null, null, null)
        if (cursor == null) {
            // With no cursor the URI's own path is used as is.
            return uri.path
        }
        cursor.moveToFirst()
        val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
        // When the DATA column is found at an index above zero its value is the path; otherwise
        // the first column's string is treated as a file name inside getPicturesDir, where camera
        // temp files are created.
        if (idx > 0) {
            val path = cursor.getString(idx)
            cursor.close()
            return path
        } else {
            val finalPath = getPicturesDir(activity).toString() + "/" + cursor.getString(0)
            cursor.close()
            return finalPath
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Either storage permission is enough to process results.
        var hasStorage = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!hasStorage) {
            hasStorage = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (resultCode == Activity.RESULT_OK && hasStorage) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                if (cameraUri != null) {
                    // Asks the media scanner to index the new photo before it is processed from
                    // the same URI.
                    val mediaScanIntent =
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    mediaScanIntent.data = cameraUri
                    activity?.sendBroadcast(mediaScanIntent)
                    onImagePicked(cameraUri!!)
                }
            } else if (requestCode == IMAGE_REQUEST_CODE) {
                if (multipleSelect) {
                    // A missing data intent ends the call with no callback; each clipData item is
                    // processed on its own and gets its own callback.
                    val clipData = (data ?: return).clipData
                    if (clipData != null) {
                        for (i in 0 until clipData.itemCount) {
                            onImagePicked(clipData.getItemAt(i).uri)
                        }
                    }
                } else {
                    val uri = (data ?: return).data
                    if (uri != null) {
                        onImagePicked(uri)
                    }
                }
            } else if (requestCode == VIDEO_REQUEST_CODE) {
                val uri = (data ?: return).data
                if (uri != null) {
                    listener?.onVideoPicked(uri)
                }
            }
        }
    }

    /**
     * Drops the host and listener references; afterwards any call that reaches activity!!,
     * including hasPermission, throws.
     */
    fun clear() {
        activity = null
        fragment = null
        listener = null
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty result means the request was interrupted, so nothing is launched and no dialog
        // is shown.
        if (grantResults.isEmpty()) {
            return
        }
        // Stands apart from the chain below, so an image grant then falls to the final branch,
        // where no dialog appears because nothing was denied.
        if (requestCode == PERMISSION_STORAGE_IMAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchImagePicker()
        }
        if (requestCode == PERMISSION_STORAGE_VIDEO && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchVideoPicker()
        } else if (requestCode == PERMISSION_CAMERA_AND_STORAGE &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED &&
            grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {
            launchCamera()
        } else if (requestCode == PERMISSION_CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera()
        } else if (requestCode == PERMISSION_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera()
        } else {
            // For each permission that was denied and now gets no rationale, shows a dialog
            // pointing to the app settings screen; several such denials give several dialogs.
            for (i in permissions.indices) {
                val permission = permissions[i]
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && !activity!!.shouldShowRequestPermissionRationale(
                        permission
                    )
                ) {
                    val builder = MaterialAlertDialogBuilder(activity!!, R.style.AlertDialogTheme)
                        .setPositiveButton(
                            R.string.file_picker_permission_settings
                        ) { _, _ ->
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", activity!!.packageName, null)
                            intent.data = uri
                            // Code 116 matches no branch in onActivityResult, so returning from
                            // settings triggers nothing; the user must start the flow again.
                            launchIntent(intent, 116)
                        }
                        .setNegativeButton(
                            R.string.file_picker_permission_deny, null
                        )
                        .setTitle(R.string.file_picker_permission_title)
                        .setMessage(R.string.file_picker_permission_message)

                    val dialog = builder.show()
                    dialog.setupTitleFont()
                }
            }
        }
    }

    /**
     * The need values are true when the permission is already granted: both granted launches the
     * camera, and otherwise only the missing ones are requested.
     */
    fun startCapture() {
        val needCamera = hasPermission(Manifest.permission.CAMERA)
        val needExternalStorage = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (needCamera && needExternalStorage) {
            launchCamera()
        } else if (!needCamera && !needExternalStorage) {
            requestCameraAndStoragePermissions()
        } else if (!needCamera) {
            requestCameraPermission()
        } else {
            requestStorageForCamera()
        }
    }

    /**
     * Storage is checked through WRITE_EXTERNAL_STORAGE alone, while onActivityResult also accepts
     * READ.
     */
    fun startImagePick() {
        val needExternalStorage = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (needExternalStorage) {
            launchImagePicker()
        } else {
            requestStorageForImagePicker()
        }
    }

    /**
     * Granted storage opens the video picker; otherwise the request code leads back to it after a
     * grant.
     */
    fun startVideoPick() {
        val needExternalStorage = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (needExternalStorage) {
            launchVideoPicker()
        } else {
            requestStorageForVideoPicker()
        }
    }

    /**
     * onImageReady gets the processed JPEG file first and the source URI second; onFileUnavailable
     * gets the source URI when processing fails.
     */
    interface Callback {
        fun onImageReady(video: File, thumbnail: Uri)
        fun onVideoPicked(videoUri: Uri)
        fun onFileUnavailable(thumbnail: Uri)
    }

    /**
     * Pairs the camera's temp file with the URI handed to the camera app; both are null when file
     * creation failed.
     */
    class CaptureResult {
        var uri: Uri? = null
        var file: File? = null
    }

    /**
     * Permission codes 111 to 115 and activity codes 10 to 12 route the forwarded callbacks back
     * to the matching flow, so the host must not reuse them.
     */
    companion object {
        private const val PERMISSION_STORAGE_IMAGE = 111
        private const val PERMISSION_STORAGE_VIDEO = 112
        private const val PERMISSION_CAMERA_AND_STORAGE = 113
        private const val PERMISSION_CAMERA = 114
        private const val PERMISSION_STORAGE = 115
        private const val CAMERA_REQUEST_CODE = 10
        private const val IMAGE_REQUEST_CODE = 11
        private const val VIDEO_REQUEST_CODE = 12
    }
}
