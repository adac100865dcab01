// Stand-in for a Glide model loader built over a source object.
package fetch;

import loader.Loader;
import wrapper.ContentInfoWrapper;

public final class ContentFetcher implements Loader {
    public final ContentInfoWrapper source;

    public ContentFetcher(ContentInfoWrapper source) {
        this.source = source;
    }
}
