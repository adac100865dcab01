// Stand-in for a library's dependency bundle: the parts a snapshot is built from.
package bundle;

import cache.CacheSlot;
import engine.CacheEntry;

public final class SettingsBundle {
    public final CacheSlot slotA, slotB, slotC, slotD;
    public final CacheEntry entryA, entryB;
    public final SettingsGroup group;

    public SettingsBundle(CacheSlot slotA, CacheSlot slotB, CacheSlot slotC, CacheSlot slotD, CacheEntry entryA, CacheEntry entryB, SettingsGroup group) {
        this.slotA = slotA;
        this.slotB = slotB;
        this.slotC = slotC;
        this.slotD = slotD;
        this.entryA = entryA;
        this.entryB = entryB;
        this.group = group;
    }
}
