package rs.mondo.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.google.firebase.provider.FirebaseInitProvider;
import org.robolectric.android.controller.ActivityController;
import stubs.newsserver.NewsServer;

/**
 * Starts the app against the news server stand-in: one per test run, on a free port, with a copy of
 * the sample data (or of the folder given as -Dnews.data).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static NewsServer server;
    /** The stand-in's copy of the data. */
    protected static Path data;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server lives in a static field of this shared base, so it is started once for all
        // test classes. It is never stopped.
        if (server == null) {
            data = Files.createTempDirectory("news");
            Path from = Paths.get(System.getProperty("news.data", "stubs/news-server/data"));
            try (var files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, data.resolve(from.relativize(file).toString()),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
            server = new NewsServer(data, 0).start();
            System.setProperty("mondo.api", server.url());
        }
    }

    /** Glide is one per process; each test's app gets its own. Google's token service gives none again. */
    @org.junit.After
    public void releaseGlide() {
        // Each test gets a new application. A Glide left over from the last one would keep its
        // context.
        com.bumptech.glide.Glide.tearDown();
        ShadowFirebaseInstanceId.token = null;
    }

    /** Google's token service, which is not here: no token unless a test's own call sets one. */
    @org.robolectric.annotation.Implements(com.google.firebase.iid.FirebaseInstanceId.class)
    public static class ShadowFirebaseInstanceId {
        static String token;

        @org.robolectric.annotation.Implementation
        protected com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> getInstanceId() {
            // With no token, the task fails as an unreachable token service would.
            if (token == null) return com.google.android.gms.tasks.Tasks.forException(new java.io.IOException("no token service"));
            // Copied, so that resetting the token after the test does not change a result already
            // handed out.
            String given = token;
            return com.google.android.gms.tasks.Tasks.forResult(new com.google.firebase.iid.InstanceIdResult() {
                public String getId() {
                    return "device";
                }

                public String getToken() {
                    return given;
                }
            });
        }
    }

    /** Runs the service that MainActivity started to register its push token (Robolectric runs no started service). */
    protected static void registerPushToken() {
        org.robolectric.shadows.ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // MainActivity asks for the service after setup, so wait until the request appears.
        waitFor(() -> application.peekNextStartedService() != null);
        Robolectric.buildIntentService(rs.mondo.android.push.PushRegistrationService.class, application.getNextStartedService()).create().handleIntent();
    }

    /**
     * Runs the main thread, its clock moving with real time, until the condition holds (network
     * answers come on other threads).
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds. Each round moves the main looper's clock 20 ms, then sleeps
        // 20 ms of real time so network threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // The condition is checked before the deadline, so one that comes true in the last
            // round still passes.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** As Android would: the manifest's Firebase provider first (Robolectric starts no providers). */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // FirebaseApp outlives the activity, so the provider is only set up on the first start.
        if (com.google.firebase.FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "rs.mondobosna.android.firebaseinitprovider");
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs what was posted to the main thread during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The first shown view whose text contains this text, or null. */
    protected static TextView findText(View view, String text) {
        return (TextView) find(view, found -> found instanceof TextView && found.isShown() && ((TextView) found).getText().toString().contains(text));
    }

    /** The first view in the tree that matches, or null. */
    protected static View find(View view, java.util.function.Predicate<View> match) {
        // Depth-first, parent before children. The root itself can match.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
