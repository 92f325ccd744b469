package rs.mondo.android.util

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Helpers for resolving file paths, MIME types and thumbnails of URIs.
 */
object FileUtils {

    /**
     * Query a content provider to get a file path in the `_data` column.
     *
     * @param context The context.
     * @param uri The URI to query.
     * @param selection The where clause.
     * @param selectionArgs The where arguments.
     * @return The value returned from querying the `_data` column, or `null`.
     */
    fun queryDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        // Only the DATA column is requested, so index 0 below is that column; use closes the
        // cursor on every return path.
        context.contentResolver.query(uri, arrayOf(MediaStore.Files.FileColumns.DATA), selection, selectionArgs, null).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0)
            }

            // Reached for an empty result; a null cursor also lands here.
            return null
        }
    }

    /**
     * Gets the file extension (including the `.`) from a file path string.  If there is one or more
     * `.` in the file name, the extension starts at the last. If there is no `.` in the file
     * name, the extension is empty `""`. If the file path argument is `null`, then the
     * extension is `null`.
     *
     * @param fileName The file path from which to get the extension.
     * @return The file extension (including the `.`), empty `""`, or `null`.
     */
    fun getExtension(fileName: String?): String? {
        if (fileName == null) {
            return null
        }

        // lastIndexOf takes the last dot, so "photo.v2.jpg" gives ".jpg".
        val dot = fileName.lastIndexOf(".")
        return if (dot >= 0) fileName.substring(dot) else ""

    }

    /**
     * Try to examine a file and return its MIME data type.
     *
     * @param context A [Context] to use for obtaining the file's path, and MIME type.
     * @param contentUri A {@code Uri} that may be a file URI, a local file path, a "content://" URI, or null.
     * @return The MIME data type of the file at the given URI, or null if the URI is null.
     */
    fun getMimeTypeForUri(context: Context, contentUri: Uri?): String? {
        // A URI that cannot be resolved to a path, or a plain local path, is typed by its own path.
        return if (contentUri == null) {
            null
        } else getMimeTypeForFile(File(getPath(context, contentUri) ?: contentUri.path.orEmpty()))
    }

    /**
     * Try to get the MIME type for a file.
     *
     * Uses the file extension (including the `.`) to look up a MIME type string.
     *
     * @param file The file for which to get a MIME type.
     * @return The file's MIME type.
     */
    fun getMimeTypeForFile(file: File): String {
        var mimeType: String? = null
        var extension: String? = getExtension(file.name)

        // substring(1) strips the leading dot; an empty extension skips lookup and falls to the
        // generic type.
        if (extension != null && !extension.isEmpty()) {
            extension = extension.substring(1)
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }

        if (mimeType == null) {
            // Unknown or missing extensions are reported as a generic binary stream.
            mimeType = "application/octet-stream"
        }

        return mimeType
    }

    /**
     * Get the real file path for a content URI.
     *
     * @param context The context to use for uri resolution.
     * @param uri The content URI.
     * @return The real file path, or `null` if it could not be obtained.
     */
    fun getPath(context: Context, uri: Uri): String? {
        // The documents API is only consulted from KitKat on; older devices go straight to the
        // scheme checks.
        val docApiAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        var dataColumnValue: String? = null

        // DocumentProvider?
        if (docApiAllowed && DocumentsContract.isDocumentUri(context, uri)) {
            if (isAppProviderDocument(uri)) {
                // For the app's own provider the document id itself is treated as the path.
                return DocumentsContract.getDocumentId(uri)
            } else if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // Document ids look like "primary:DCIM/a.jpg"; split[1] then holds the relative
                // path, and an id without ":" makes split[1] throw.
                val split = docId.split((":").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]

                // Only the primary volume is mapped; other volumes fall through and the method
                // returns null.
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // A downloads id that is not purely numeric cannot be looked up, so it gives no path.
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null)

                return queryDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split((":").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null

                when (type) {
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                // Media ids are looked up by row id in the matching collection; types other than
                // image, video or audio yield null.
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])

                if (contentUri != null)
                    dataColumnValue = queryDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            if (isGooglePhotosUri(uri)) {
                // For this authority the last path segment is returned as the path value.
                dataColumnValue = uri.lastPathSegment
            } else {
                dataColumnValue = queryDataColumn(context, uri, null, null)
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            dataColumnValue = uri.path
        }

        return dataColumnValue
    }

    /**
     * Get a thumbnail for the image or video file, if one exists.
     *
     * @param context The context.
     * @param contentUri The content URI for an image or video.
     * @param mimeType The MIME data type of the file.  May be
     * `null` if the file type is unknown.
     * @return The bitmap of the thumbnail, or `null` if one is
     * not available.
     */
    fun getThumbnail(context: Context, contentUri: Uri?, mimeType: String? = getMimeTypeForUri(context, contentUri)): Bitmap? {
        var bitmap: Bitmap? = null

        // Only try if supported.
        if (contentUri != null && isMediaUri(contentUri) && mimeType != null) {
            val contentResolver = context.contentResolver
            val columns: Array<String>? = null
            val selection: String? = null
            val selectionArgs: Array<String>? = null
            val sortOrder: String? = null

            try {
                // A null projection returns all columns, and column 0 is read as the row id.
                contentResolver.query(contentUri, columns, selection, selectionArgs, sortOrder)
                        ?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val id = cursor.getInt(0)

                                // Any MIME type containing "video" uses video thumbnails;
                                // everything else is treated as an image.
                                if (mimeType.contains("video")) {
                                    val kind = MediaStore.Video.Thumbnails.MINI_KIND
                                    val options: BitmapFactory.Options? = null

                                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id.toLong(), kind, options)
                                } else {
                                    val kind = MediaStore.Images.Thumbnails.MINI_KIND
                                    val options: BitmapFactory.Options? = null

                                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id.toLong(), kind, options)
                                }
                            }
                        }
            } catch (ignored: Exception) {
                // On failure no thumbnail is returned.
            }

        }

        return bitmap
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the app's own provider.
     */
    fun isAppProviderDocument(uri: Uri): Boolean {
        return "rs.mondobosna.android.provider" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is "media".
     */
    fun isMediaUri(uri: Uri): Boolean {
        // A URI without an authority, such as many file URIs, is no media URI.
        return "media".equals(uri.authority, ignoreCase = true)
    }
}
