// Stand-in for a Crashlytics start-up holder: keeps the crash controller its settings step works
// on.
package support;

import crash.CrashController;

public final class CrashHolder {
    public final CrashController controller;

    public CrashHolder(CrashController controller) {
        this.controller = controller;
    }
}
