/*
 * Reads news models from JSON with the app's shared Gson instance and checks the flags they
 * derive, then round-trips a Document through an Android Parcel under Robolectric. The sample
 * document has type id 39, a subtitle attribute, and a first element of type video with an m3u8
 * stream. The assertions treat this as a storytelling document with native video.
 */
package rs.mondo.android.models;

import static org.junit.Assert.*;

import android.os.Parcel;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rs.mondo.android.models.news.Document;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private final Gson gson = rs.mondo.android.resource.Services.gson;

    private static final String DOCUMENT = "{\"DocumentId\":7,\"DocumentTypeId\":39,\"Title\":\"Naslov\","
            + "\"DocumentElements\":[{\"Name\":\"Main video\",\"Type\":\"video\","
            + "\"Video\":{\"VideoType\":\"m3u8\",\"VideoUrl\":\"https://v/1.m3u8\"}},"
            + "{\"Name\":\"Tekst\",\"Type\":\"Text\",\"Text\":\"<p>a</p>\"}],"
            + "\"DocumentAttributes\":[{\"Name\":\"Subtitle\",\"Text\":\"Pod\"}]}";

    @Test
    public void documentIsReadFromJsonAndSurvivesAParcel() {
        Document document = gson.fromJson(DOCUMENT, Document.class);
        assertEquals(7, document.getId());
        assertTrue(document.isStoryTelling());
        assertEquals("Pod", document.getSubtitle());
        assertTrue(document.isNativeVideo());
        assertTrue(document.hasNativeVideo());

        Parcel parcel = Parcel.obtain();
        document.writeToParcel(parcel, 0);
        // The position is rewound to 0 before reading, because writing leaves it at the end of the
        // data.
        parcel.setDataPosition(0);
        Document copy = Document.CREATOR.createFromParcel(parcel);
        assertEquals("Naslov", copy.getTitle());
        assertEquals(2, copy.getElements().size());
        assertEquals("https://v/1.m3u8", copy.getVideo().getVideoUrl());
    }

    @Test
    public void youtubeIsNotANativeVideo() {
        // Only the video type changes, to youtube, so a video is still found but it no longer
        // counts as native.
        Document document = gson.fromJson(DOCUMENT.replace("m3u8\"", "youtube\""), Document.class);
        assertNotNull(document.getVideo());
        assertFalse(document.isNativeVideo());
    }

    @Test
    public void menuIsReadFromJsonWithItsSubItems() {
        MenuItem item = gson.fromJson("{\"MenuItemId\":3,\"MenuItemType\":\"Content\",\"Title\":\"Vijesti\","
                + "\"ContentUrl\":\"/api/vijesti\",\"SubItems\":[{\"Title\":\"BiH\"}]}", MenuItem.class);
        assertEquals(3, item.getItemId());
        // The Content item type with a ContentUrl reads as a content link and not as an external
        // one.
        assertTrue(item.isContentUrl());
        assertFalse(item.isExternalUrl());
        assertTrue(item.hasSubItems());
        assertEquals("BiH", item.getSubItems().get(0).getTitle());
    }
}
