// Stand-in for Glide's asset fetcher factory: makes the fetcher for one asset path.
package loader;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.DataFetcher;

public interface FetcherFactory {
    DataFetcher createFetcher(AssetManager assets, String path);
}
