/*
 * Starts MainActivity under Robolectric with a fixed push token and waits for a headline from the
 * test server. It then checks the weather item in the toolbar and that the token was sent. Last,
 * it draws the window into a PNG and checks that the server stored the token with platform
 * android.
 */
package rs.mondo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import rs.mondo.android.cache.AppPreferences;
import rs.mondobosna.android.R;

/** The start: App and MainActivity against the stand-in; the home screen shows its news. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppTest.ShadowFirebaseInstanceId.class, instrumentedPackages = "com.google.firebase.iid")
public class StartTest extends AppTest {
    @Test
    public void appStartsOnTheHomeScreenWithTheServersNews() throws Exception {
        // Set before start so that the token request sees it; the last assertion looks the token
        // up under the same key t1.
        ShadowFirebaseInstanceId.token = "t1";
        MainActivity activity = start(MainActivity.class, null);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findText(root, "Novi most u Sarajevu") != null);
        assertTrue(activity.findViewById(R.id.toolbar_weather).isShown());
        // The token from Google's token service (its stand-in) is registered by the service MainActivity starts.
        registerPushToken();
        assertTrue(AppPreferences.INSTANCE.isFcmPushTokenSent());

        File file = new File("target/screen/main.png");
        file.getParentFile().mkdirs();
        // createBitmap throws on a zero width or height, so the decor view must be laid out by
        // now. At w360dp-h640dp-xhdpi (density 2), a full-screen window gives 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("android", server.tokens.get("t1").get("platform"));
    }
}
