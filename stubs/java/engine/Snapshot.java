// Stand-in for the object a library's provider builds from its dependencies.
package engine;

import bundle.SettingsGroup;
import cache.CacheSlot;

public final class Snapshot {
    public final CacheSlot slotA, slotB, slotC, slotD;
    public final CacheEntry entryA, entryB;
    public final SettingsGroup group;

    public Snapshot(CacheSlot slotA, CacheSlot slotB, CacheSlot slotC, CacheSlot slotD, CacheEntry entryA, CacheEntry entryB, SettingsGroup group) {
        this.slotA = slotA;
        this.slotB = slotB;
        this.slotC = slotC;
        this.slotD = slotD;
        this.entryA = entryA;
        this.entryB = entryB;
        this.group = group;
    }
}
