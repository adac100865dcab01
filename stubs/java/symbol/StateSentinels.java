// Stand-in for the Kotlin coroutines' state markers: NOT_SET stands for "no state".
package symbol;

import settings.Sentinel;

public final class StateSentinels {
    private StateSentinels() {}

    public static final Sentinel NOT_SET = new Sentinel("NOT_SET");
}
