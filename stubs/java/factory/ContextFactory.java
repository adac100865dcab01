// Stand-in for a library factory bound to a Context and a flag.
package factory;

import android.content.Context;

public final class ContextFactory {
    public final Context context;
    public final boolean flag;

    public ContextFactory(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }
}
