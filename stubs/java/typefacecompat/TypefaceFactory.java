// Stands in for androidx.core's TypefaceCompat: builds a Typeface in the given style from the
// first fetched font that was found, copying it out of its provider into the cache first.
package typefacecompat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import fontrequest.FontResult;

public final class TypefaceFactory {
    public static final TypefaceFactory instance = new TypefaceFactory();

    public Typeface create(Context context, FontResult[] fonts, int style) {
        for (FontResult font : fonts) {
            if (font.resultCode != 0) {
                continue;
            }
            File copy = null;
            try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(
                    context.getContentResolver().openFileDescriptor(font.uri, "r"))) {
                copy = File.createTempFile("font", ".ttf", context.getCacheDir());
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return Typeface.create(Typeface.createFromFile(copy), style);
            } catch (IOException | RuntimeException e) {
                return null;
            } finally {
                if (copy != null) {
                    copy.delete();
                }
            }
        }
        return null;
    }
}
