// Stand-in for Glide's asset fetcher factory: makes the fetcher for one asset path.
package loader;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.e_2;

public interface FetcherFactory {
    e_2 createFetcher(AssetManager assets, String path);
}
