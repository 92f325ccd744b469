package rs.mondo.android.ui;
import org.junit.Test;
import rs.mondo.android.resource.Resource;
import rs.mondo.android.ui.home.NewsListViewModel;
public class DbgTest extends AppTest {
    @Test public void dbg() throws Exception {
        MainActivity a = start(MainActivity.class, null);
        NewsListViewModel vm = new NewsListViewModel();
        vm.loadNews("/api/v3/list/home").observeForever(r -> {
            System.out.println("RES " + r);
            if (r instanceof Resource.Failure) { Throwable e = ((Resource.Failure) r).getError(); if (e != null) e.printStackTrace(System.out); }
        });
        for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(30); }
    }
}
