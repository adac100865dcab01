// Stand-in for Glide's asset path fetcher: the assets, the asset path and a kind.
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

public final class AssetPathFetcher implements DataFetcher {
    public final AssetManager assets;
    public final String path;
    public final int kind;

    public AssetPathFetcher(AssetManager assets, String path, int kind) {
        this.assets = assets;
        this.path = path;
        this.kind = kind;
    }
}
