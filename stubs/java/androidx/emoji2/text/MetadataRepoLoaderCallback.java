// Stands in for emoji2's MetadataRepoLoaderCallback: keeps what the loader reported, the loaded
// repository or the failure.
package androidx.emoji2.text;

import workdata.Repository;

/**
 * Unlike emoji2's abstract callback, this one only stores what it is given.
 */
public class MetadataRepoLoaderCallback {
    public volatile Repository repository;
    public volatile Throwable error;

    public void onLoaded(Repository loaded) {
        repository = loaded;
    }

    public void onFailed(Throwable failure) {
        error = failure;
    }
}
