// Stands in for emoji2's metadata reader, which finds the "Emji" data in the OpenType "meta"
// table of a mapped font file.
package androidx.emoji2.text;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public final class MetadataListReader {
    private static final int META = 0x6d657461;
    private static final int EMJI = 0x456d6a69;

    public static ByteBuffer read(MappedByteBuffer font) throws IOException {
        ByteBuffer in = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int tables = in.getShort(4) & 0xffff;
        for (int i = 0; i < tables; i++) {
            int record = 12 + 16 * i;
            if (in.getInt(record) != META) {
                continue;
            }
            int meta = in.getInt(record + 8);
            int maps = in.getInt(meta + 12);
            for (int j = 0; j < maps; j++) {
                int map = meta + 16 + 12 * j;
                if (in.getInt(map) == EMJI) {
                    int start = meta + in.getInt(map + 4);
                    in.limit(start + in.getInt(map + 8)).position(start);
                    // Returns the found data as a raw buffer; emoji2's reader parses it into a
                    // MetadataList instead.
                    return in.slice();
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
