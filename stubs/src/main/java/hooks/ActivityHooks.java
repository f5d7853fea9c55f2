// Stand-in for an unidentified outside helper that the app's base activity attaches in onCreate; its job cannot be recovered, so attaching adds nothing.
package hooks;

import android.app.Activity;

public final class ActivityHooks {

    private ActivityHooks() {
    }

    public static void attach(Activity activity) {
    }
}
