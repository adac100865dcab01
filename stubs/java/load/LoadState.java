// Stand-in for a load-state holder's state: states compare by rank.
package load;

public abstract class LoadState {
    public final int rank;

    protected LoadState(int rank) {
        this.rank = rank;
    }
}
