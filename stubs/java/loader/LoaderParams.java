// Stand-in for Glide's multi-model loader factory handed to loader factories.
package loader;

public class LoaderParams {
}
