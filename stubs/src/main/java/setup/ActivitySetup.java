// Stand-in for an unidentified outside helper that the base activity installs in onCreate; its job cannot be recovered, so installing adds nothing.
package setup;

import android.app.Activity;

public final class ActivitySetup {

    private ActivitySetup() {
    }

    public static void install(Activity activity) {
    }
}
