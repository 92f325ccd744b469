/*
 * Runs the app's API calls end to end against a local news server that serves a temporary copy of
 * the sample data, so posts and votes never alter the source folder. The server's url() is
 * published as the mondo.api system property, and every Deferred result is awaited by blocking.
 * Tests cover the menu, paged news lists, search and documents, comments with votes, push token
 * settings, the weather feeds and failing calls.
 */
package rs.mondo.android.resource;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Deferred;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import retrofit2.Response;
import rs.mondo.android.models.MenuItem;
import rs.mondo.android.models.news.Document;
import rs.mondo.android.models.news.NewsComponent;
import stubs.newsserver.NewsServer;

/** The app's API calls against the news server stand-in, started here on a free port. */
public class ServicesTest {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = Files.createTempDirectory("news");
        copy(Paths.get("stubs/news-server/data"), data);
        server = new NewsServer(data, 0).start();
        System.setProperty("mondo.api", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void copy(Path from, Path to) throws Exception {
        try (var files = Files.walk(from)) {
            // Files.walk yields each directory before its entries, so folders exist before their
            // files are copied. REPLACE_EXISTING lets the root entry copy onto the temporary
            // folder that already exists.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, to.resolve(from.relativize(file).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static <T> T await(Deferred<T> deferred) throws InterruptedException {
        // runBlocking is called from Java with the suspending lambda's continuation passed
        // explicitly. The test thread waits until the Deferred completes and gets its value or its
        // exception.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> deferred.await(continuation));
    }

    @Test
    public void menuAndANewsListWithItsNextPage() throws Exception {
        List<MenuItem> menu = await(Services.mainApi.getMenu()).body();
        assertEquals("Naslovna", menu.get(0).getTitle());
        assertEquals("BiH", menu.get(1).getSubItems().get(0).getTitle());
        assertEquals(1, await(Services.instance.getMainApi().getMenuById(28)).body().size());

        // After the weather box, a component a story; the next page's link on the last.
        List<NewsComponent> first = await(Services.instance.getNewsList(menu.get(0).getUrl())).body();
        assertEquals(6, first.size());
        assertEquals("Novi most u Sarajevu otvoren za saobraćaj", first.get(1).getDocuments().get(0).getTitle());
        // The page fetched through that link is the last one, so its final component has no next
        // link.
        List<NewsComponent> second = await(Services.instance.getNewsList(first.get(5).getNext())).body();
        assertEquals(2, second.size());
        assertNull(second.get(1).getNext());
    }

    @Test
    public void aDocumentBySearchAndByItsUrl() throws Exception {
        List<Document> found = await(Services.mainApi.search("derbi", 1, 20)).body();
        assertEquals(1, found.size());
        // The search result's own url goes straight back to getDocument, whose first component is
        // the article and whose second holds the comments link.
        List<NewsComponent> page = await(Services.mainApi.getDocument(found.get(0).getUrl())).body();
        assertEquals(rs.mondo.android.models.news.ComponentType.Article, page.get(0).getType());
        assertEquals("Željezničar slavio u derbiju", page.get(0).getDocument().getTitle());
        assertNotNull(page.get(1).getNextUrls().getChronologicalTreeDescending());
        assertTrue(await(Services.mainApi.search("nema", 1, 20)).body().isEmpty());
    }

    @Test
    public void aPostedCommentAndReplyAreReadBackAndVotedOn() throws Exception {
        assertTrue(await(Services.mainApi.postComment(Map.of("Comment",
                Map.of("DocumentId", "103", "AuthorName", "Ana", "CommentText", "Hladno je")))).isSuccessful());
        String url = await(Services.mainApi.getDocument("document/103")).body().get(1).getNextUrls().getChronologicalTreeDescending();
        long id = await(Services.mainApi.getComments(url)).body().get(0).getComment().getId();
        // The reply carries the first comment's id as CommentId. After the reply and one upvote,
        // the list holds two comments: the first with one like, and the second naming the first
        // author as the one replied to.
        assertTrue(await(Services.mainApi.postComment(Map.of("Comment",
                Map.of("DocumentId", "103", "AuthorName", "Edo", "CommentText", "Jeste", "CommentId", String.valueOf(id))))).isSuccessful());
        assertTrue(await(Services.mainApi.upvoteComment(String.valueOf(id))).isSuccessful());

        List<NewsComponent> comments = await(Services.mainApi.getComments(url)).body();
        assertEquals(2, comments.size());
        assertEquals(1, comments.get(0).getComment().getLike());
        assertEquals("Ana", comments.get(1).getComment().getReplyAuthor());
        // An empty author name is answered with 400.
        assertEquals(400, await(Services.mainApi.postComment(Map.of("Comment",
                Map.of("DocumentId", "103", "AuthorName", "", "CommentText", "x")))).code());
    }

    @Test
    public void pushTokenIsRegisteredThenItsSettingsChange() throws Exception {
        // Changing settings for a token that was never registered gives 404. After registration
        // the same call succeeds, and the server's stored level reads back as low.
        assertEquals(404, await(Services.instance.getNotificationsApi().updatePushSettings("t1", "high", true)).code());
        assertTrue(await(Services.notificationsApi.registerPushToken("t1", "android", "ba", true, null)).isSuccessful());
        assertTrue(await(Services.instance.getNotificationsApi().updatePushSettings("t1", "low", false)).isSuccessful());
        assertEquals("low", server.tokens.get("t1").get("level"));
        assertEquals(400, await(Services.instance.checkVersion()).body().getRequiredVersion());
    }

    @Test
    public void weatherXmlAndCitiesAreServed() throws Exception {
        okhttp3.ResponseBody xml = await(Services.mainApi.getWeather()).body();
        // getWeather returns the raw body, which is parsed here with TikXml into the app's Weather
        // model.
        rs.mondo.android.models.weather.Weather weather = new com.tickaroo.tikxml.TikXml.Builder().build()
                .read(xml.source(), rs.mondo.android.models.weather.Weather.class);
        assertEquals("Banja Luka", weather.getCountries().get(0).getLocations().get(0).getName());
        assertNull(await(Services.mainApi.getWeatherCities()).body().get(0).getSearchValue());
    }

    @Test
    public void aFailedCallIsAFailure() throws Exception {
        // An unknown document comes back as a Response that is not successful, not as an
        // exception. Only the call to port 1 throws, as an IOException out of await.
        Response<List<NewsComponent>> missing = await(Services.instance.getNewsList("document/999"));
        assertFalse(missing.isSuccessful());
        assertThrows(java.io.IOException.class, () -> await(Services.mainApi.getDocument("http://127.0.0.1:1/")));
    }
}
