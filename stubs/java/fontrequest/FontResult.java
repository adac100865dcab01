// Stands in for androidx.core's FontsContractCompat.FontInfo: a fetched font's uri and result code
// (0 found, 1 not found, 2 not yet available).
package fontrequest;

import android.net.Uri;

public final class FontResult {
    public final int resultCode;
    public final Uri uri;

    public FontResult(int resultCode, Uri uri) {
        this.resultCode = resultCode;
        this.uri = uri;
    }
}
