// Stand-in for Glide's end-of-file exception of its header reader.
package image;

import java.io.IOException;

public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("End of stream");
    }
}
