/*
 * Tests view models against the test news server by recording, through observeForever, every value
 * their LiveData emits, in order. Each test then waits for a value of a given Resource type that
 * is newer than a known count. A replaced video load must emit no Failure. Comment paging must
 * reach every posted comment and restart with a loading Progress on a new sort. Search and news
 * loads must fail while the server is stopped, and the server is then restarted on its old port.
 */
package rs.mondo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import rs.mondo.android.models.news.NewsComponent;
import rs.mondo.android.resource.Resource;
import rs.mondo.android.ui.comments.CommentsViewModel;
import rs.mondo.android.ui.home.NewsListViewModel;
import rs.mondo.android.ui.search.SearchViewModel;
import rs.mondo.android.ui.video.VideoViewModel;
import stubs.newsserver.NewsServer;

/** The loads the screens rest on: paging, a load replaced by another, a page that fails. */
public class ViewModelsTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so the list starts empty in every test.
     */
    private final List<Resource<List<NewsComponent>>> seen = new ArrayList<>();

    private Resource<List<NewsComponent>> last() {
        return seen.get(seen.size() - 1);
    }

    /** Waits for the next value that the load gives after this many. */
    private void waitForNext(int after, Class<?> type) {
        // With after 0, it waits until at least one value has arrived and the latest is a Success;
        // a Progress arriving first keeps it waiting. The size check runs first, so last() never
        // sees an empty list.
        waitFor(() -> seen.size() > after && type.isInstance(last()));
    }

    @Test
    public void aVideoLoadReplacedByAnotherShowsNoError() {
        VideoViewModel model = new VideoViewModel();
        model.getContent("document/107").observeForever(seen::add);
        shadowOf(Looper.getMainLooper()).idle(); // the first load waits for its answer
        model.getContent("document/107");
        waitForNext(0, Resource.Success.class);
        // Checks every recorded value, so a Failure from the first load still fails the test even
        // when a Success follows it.
        assertTrue(seen.stream().noneMatch(value -> value instanceof Resource.Failure));
    }

    @Test
    public void commentsPageOnToTheLastPageAndAnotherSortStartsAfresh() throws Exception {
        for (int i = 1; i <= 11; i++) {
            HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "comments").openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(("{\"Comment\":{\"DocumentId\":106,\"AuthorName\":\"Ana\",\"CommentText\":\"k" + i + "\"}}")
                    .getBytes(StandardCharsets.UTF_8));
            assertEquals(200, post.getResponseCode());
        }
        CommentsViewModel model = new CommentsViewModel();
        model.observeComments("comments/106?sort=1", "106", null).observeForever(seen::add);
        waitForNext(0, Resource.Success.class);
        for (int page = 2; page <= 3; page++) {
            // Counted before loadNextPage, so the wait needs a new Success rather than the one
            // already recorded.
            int before = seen.size();
            model.loadNextPage();
            waitForNext(before, Resource.Success.class);
        }
        List<NewsComponent> comments = ((Resource.Success<List<NewsComponent>>) last()).getData();
        // Banners are left out, so after pages 1 to 3 the list must hold all 11 posted comments.
        assertEquals(11, comments.stream().filter(comment -> !comment.isBanner()).count());

        int before = seen.size();
        model.changeSortOrder(0, "comments/106?sort=0");
        // Read right after changeSortOrder with no wait, so the loading Progress must be emitted
        // during the call, as the first value after it.
        assertTrue(seen.size() > before && seen.get(before) instanceof Resource.Progress && ((Resource.Progress<?>) seen.get(before)).isLoading());
    }

    @Test
    public void loadsThatFailWhileTheServerIsAwayKeepTheirErrorAndTheirPage() throws Exception {
        SearchViewModel model = new SearchViewModel();
        model.getLiveResults().observeForever(seen::add);
        model.postQuery("snijeg");
        waitForNext(0, Resource.Success.class);
        // Kept so that the restarted server answers at the same URL the app already uses.
        int port = new URL(server.url()).getPort();
        server.stop();
        try {
            int before = seen.size();
            model.nextPage();
            waitForNext(before, Resource.Failure.class);
            androidx.lifecycle.LiveData<?> news = new NewsListViewModel().loadNews("list/Vijesti");
            waitFor(() -> news.getValue() instanceof Resource.Failure);
        } finally {
            // Runs even when a wait or an assertion fails, so the server field holds a running
            // server again.
            server = new NewsServer(data, port).start();
        }
        // The failed search page is asked for again on the next load-more.
        assertTrue(model.isFirstPage());
    }
}
