/*
 * Unlike Room's abstract Migration, this one has no migrate step to run.
 */
package androidx.room.migration;

/** Stands in for Room's Migration: the schema version it starts from and ends at. */
public class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }
}
