// Stand-in for Glide's asset URI loader: the assets, a kind, and the factory that makes its
// fetchers.
package loader;

import android.content.res.AssetManager;

public final class AssetLoader implements Loader {
    public final AssetManager assets;
    public final int kind;
    public final FetcherFactory factory;

    public AssetLoader(AssetManager assets, int kind, FetcherFactory factory) {
        this.assets = assets;
        this.kind = kind;
        this.factory = factory;
    }
}
