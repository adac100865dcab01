// Stands in for androidx.core's TypefaceCompatUtil.mmap: maps a font file read through the
// content resolver into memory, or gives null when it can't be read.
package fileio;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FileMapper {
    public static MappedByteBuffer map(Context context, Uri uri) {
        try (FileInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(
                context.getContentResolver().openFileDescriptor(uri, "r"))) {
            FileChannel channel = in.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            return null;
        }
    }
}
