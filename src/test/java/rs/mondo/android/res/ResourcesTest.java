/*
 * Checks app resources under Robolectric. Every layout file in the source tree must inflate under
 * both the day and the night theme, and a few drawable ids given as plain numbers must still
 * resolve to the expected entries.
 */
package rs.mondo.android.res;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rs.mondobosna.android.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyLayoutInflatesWithBothThemes() throws Exception {
        List<String> failed = new ArrayList<>();
        for (int theme : new int[]{R.style.AppTheme_Day, R.style.AppTheme_Night}) {
            Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
            for (File file : new File("src/main/res/layout").listFiles()) {
                String name = file.getName().replace(".xml", "");
                try {
                    // Each file name is mapped to its R.layout field by reflection. A file without
                    // a generated field throws the checked NoSuchFieldException, which ends the
                    // test at once instead of being collected.
                    LayoutInflater.from(context).inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false);
                } catch (RuntimeException e) {
                    // The innermost cause is recorded because inflation wraps the real error.
                    // Failures across all layouts and both themes are gathered so a single run
                    // reports every one.
                    Throwable cause = e;
                    while (cause.getCause() != null) cause = cause.getCause();
                    failed.add(name + ": " + cause);
                }
            }
        }
        assertEquals(List.of(), failed);
    }

    @Test
    public void drawablesNamedByNumberKeepTheirIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("media_badge_photo", context.getResources().getResourceEntryName(2131230965));
        assertEquals("media_badge_video", context.getResources().getResourceEntryName(2131231002));
        assertEquals("placeholder_news", context.getResources().getResourceEntryName(2131231074));
        assertNotNull(context.getDrawable(2131231075));
    }
}
