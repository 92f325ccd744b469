/*
 * Robolectric tests of the helper singletons: Serbian plural labels for photo counts, link
 * classification by UriHelper, the HTML that StoryRenderer builds from a document parsed with the
 * app's Gson, and the MIME types and thumbnails from FileUtils.
 */
package rs.mondo.android.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rs.mondo.android.models.news.Document;
import rs.mondo.android.resource.Services;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void photoCountsTakeTheSerbianPluralForms() {
        // 2 and 23 take the few form, while 5 and 12 take the many form. 12 ends in 2 but is a
        // teen, and 23 shows that the few form returns after the teens.
        assertEquals("2 fotografije", ItemCountFormatter.INSTANCE.getPagingLabel(context, 2));
        assertEquals("5 fotografija", ItemCountFormatter.INSTANCE.getPagingLabel(context, 5));
        assertEquals("12 fotografija", ItemCountFormatter.INSTANCE.getPagingLabel(context, 12));
        assertEquals("23 fotografije", ItemCountFormatter.INSTANCE.getPagingLabel(context, 23));
    }

    @Test
    public void siteLinksAreClassified() {
        UriHelper uris = UriHelper.INSTANCE;
        assertTrue(uris.hasIdSegment(Uri.parse("https://news.example/Vijesti/a12345/Naslov")));
        assertTrue(uris.isFormatPage(Uri.parse("https://news.example/Format/Emisija")));
        assertTrue(uris.isSearchPage(Uri.parse("https://news.example/search?q=most")));
        assertFalse(uris.isSiteHost(Uri.parse("https://example.org/a1")));
        // The bare root URL is the edge case: it is neither a search page nor another page.
        Uri home = Uri.parse("https://news.example/");
        assertFalse(uris.isSearchPage(home));
        assertFalse(uris.isOtherPage(home));
    }

    @Test
    public void aStoryPageHoldsItsTextAndImageLinks() {
        Document document = Services.gson.fromJson("{\"DocumentId\":1,\"DocumentElements\":["
                + "{\"Type\":\"Text\",\"Text\":\"<p>Most je otvoren.</p>\"},"
                + "{\"Type\":\"Image\",\"Image\":{\"ImageUrl\":\"https://img/1.jpg\"}},"
                + "{\"Type\":\"BinaryFile\",\"BinaryFile\":{\"BinaryFileUrl\":\"https://f/a.pdf\",\"BinaryFileName\":\"a.pdf\"}}]}", Document.class);
        String html = StoryRenderer.INSTANCE.buildStoryPage(context, document, document.getElements(), null);
        assertTrue(html, html.contains("Most je otvoren."));
        // Elements are linked by their index in getElements. The image at index 1 gives element:1,
        // and the file at index 2 gives element:2, labelled with its BinaryFileName.
        assertTrue(html, html.contains("element:1"));
        assertTrue(html, html.contains("https://img/1.jpg"));
        assertTrue(html, html.contains("class=\"light\""));
        assertTrue(html, html.contains("href='element:2'>a.pdf</a>"));
    }

    @Test
    public void attachedFilesAreTypedByTheirLastExtensionWhateverTheirUri() {
        FileUtils files = FileUtils.INSTANCE;
        // The name has two dots, and only the last extension, jpg, decides the type. A path with
        // no scheme and a content URI are typed the same way.
        assertEquals("image/jpeg", files.getMimeTypeForUri(context, Uri.parse("/sdcard/DCIM/photo.v2.jpg")));
        assertEquals("image/png", files.getMimeTypeForUri(context, Uri.parse("content://rs.mondo.files/shared/a.png")));
        assertNull(files.getThumbnail(context, Uri.parse("file:/sdcard/video.mp4"), "video/mp4"));
    }
}
