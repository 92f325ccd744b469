package rs.mondo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import rs.mondo.android.cache.AppPreferences;
import rs.mondo.android.push.PushRegistrationService;
import rs.mondobosna.android.R;

/** The start: App and MainActivity against the stand-in; the home screen shows its news. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {
    @Test
    public void appStartsOnTheHomeScreenWithTheServersNews() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findText(root, "Novi most u Sarajevu") != null);
        assertTrue(activity.findViewById(R.id.toolbar_weather).isShown());
        // Google's push servers give no token here; the token MainActivity hands on is registered.
        Intent token = new Intent(activity, PushRegistrationService.class).putExtra("token", "t1").putExtra("platform", "android");
        Robolectric.buildIntentService(PushRegistrationService.class, token).create().handleIntent();
        assertTrue(AppPreferences.INSTANCE.isFcmPushTokenSent());

        File file = new File("target/screen/main.png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("android", server.tokens.get("t1").get("platform"));
    }
}
