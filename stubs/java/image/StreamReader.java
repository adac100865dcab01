// Stand-in for Glide's image-header reader interface.
package image;

import java.io.IOException;

public interface StreamReader {
    int readUnsignedShort() throws IOException;

    short readByte() throws IOException;

    long skip(long n) throws IOException;
}
