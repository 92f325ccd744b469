/*
 * Stand-in for the custom-tabs helper library (saschpe.android:customtabs), which no registry here
 * serves: opens a URL in a custom tab when a browser offers them, else hands it to the fallback.
 */
package saschpe.android.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

public final class CustomTabsHelper {
    /** Extra that asks the browser to keep the app's process alive while the tab is shown. */
    static final String EXTRA_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    public interface CustomTabFallback {
        void openUri(Context context, Uri uri);
    }

    private CustomTabsHelper() {
    }

    public static void addKeepAliveExtra(Context context, Intent intent) {
        intent.putExtra(EXTRA_KEEP_ALIVE, new Intent().setPackage(context.getPackageName()));
    }

    public static void openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        Intent service = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        if (context.getPackageManager().queryIntentServices(service, 0).isEmpty()) {
            if (fallback != null) fallback.openUri(context, uri);
        } else {
            // Launches without pinning a browser package, which the library sets.
            customTabsIntent.launchUrl(context, uri);
        }
    }
}
