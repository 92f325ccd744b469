/*
 * Starts other screens and apps from a Context: the image gallery, external links, in-app custom
 * browser tabs and the system share chooser. The link and share helpers check for a handler or
 * catch failures before launching, so a missing app or a null argument ends quietly with nothing
 * opened rather than a crash.
 */
package rs.mondo.android.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabsIntent
import rs.mondo.android.models.news.Document
import rs.mondo.android.models.news.Image
import rs.mondo.android.ui.MainActivity
import rs.mondo.android.ui.gallery.GalleryActivity
import rs.mondobosna.android.R
import saschpe.android.customtabs.CustomTabsHelper
import saschpe.android.customtabs.WebViewFallback

object ShareHelper {



    /**
     * Copies images into an ArrayList because the Parcelable list extra needs one; a null list
     * sends an empty gallery opened at position.
     */
    fun openGallery(activity: Activity, images: List<Image>?, document: Document?, position: Int) {
        val imgs = ArrayList<Image>()
        if (images != null) {
            imgs.addAll(images)
        }

        val intent = Intent(activity, GalleryActivity::class.java)

        intent.putParcelableArrayListExtra("images", imgs)
        intent.putExtra("position", position)

        if (document != null) {
            // Only id, title and webUrl are copied into the extra, so other fields of document do
            // not reach the gallery.
            val romanianDocument = Document()
            romanianDocument.id = document.id
            romanianDocument.title = document.title
            romanianDocument.webUrl = document.webUrl

            intent.putExtra("document", romanianDocument)
        }
        if (activity is MainActivity) {
            activity.markIntentHandled()
        }
        activity.startActivity(intent)
    }

    /**
     * Opens a URL in a browser or another app that supports web
     * links.
     *
     * @param context
     * The application context.
     * @param url
     * A link to a web page.
     */
    fun openUrl(context: Context?, url: String?) {
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                val linkIntent = Intent(Intent.ACTION_VIEW)

                linkIntent.data = Uri.parse(url)

                // Starting only when an activity resolves avoids ActivityNotFoundException; any
                // other exception from parsing or launching is dropped.
                if (linkIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(linkIntent)
                }
            } catch (ignored: Exception) {
            }

        }
    }

    fun openCustomTab(context: Context, uri: Uri?) {
        if (uri == null) {
            return
        }
        val customTabsIntent = CustomTabsIntent.Builder()
            .addDefaultShareMenuItem()
            .setToolbarColor(
                context.getThemeColor(
                    R.attr.colorPrimary
                )
            )
            .setShowTitle(true)
            .build()

        CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent)

        try {
            CustomTabsHelper.openCustomTab(
                context,
                customTabsIntent,
                uri,
                WebViewFallback()
            )
        } catch (ex: Exception) {
        }


    }

    fun openCustomTabUrl(context: Context, url: String?) {

        // A null url is ignored; openCustomTab itself returns early on a null Uri and drops any
        // exception from opening.
        if (url != null) {
            ShareHelper.openCustomTab(context, Uri.parse(url))
        }

    }

    fun shareText(context: Context, title: String, intentSubject: String?, text: String,
                  action: String = Intent.ACTION_SEND, packageName: String? = null) {
        val intent = Intent()

        intent.action = action
        intent.putExtra(Intent.EXTRA_TEXT, text)

        // A packageName sends the intent to that one app, though it is still wrapped in the
        // chooser.
        packageName?.let {
            intent.setPackage(it)
        }
        intentSubject?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }

        // ACTION_SENDTO needs the mailto: data so only email apps match; any other action is typed
        // text/plain instead.
        if (action == Intent.ACTION_SENDTO) {
            intent.data = Uri.parse("mailto:")
        } else {
            intent.type = "text/plain"
        }

        val chooserIntent = Intent.createChooser(intent, title)

        // Without a matching app the call does nothing.
        if (chooserIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(chooserIntent)
        }

    }

}
