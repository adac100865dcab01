// Stands in for androidx.core.content.FileProvider: content:// uris for files under the paths its
// manifest entry lists (meta-data android.support.FILE_PROVIDER_PATHS), and serving those files.
// A uri is content://<authority>/<path name>/<file path below that root>.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileProvider extends ContentProvider {

    private String authority;

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // Takes the first root in XML order that holds the file, whereas FileProvider picks the
        // longest matching root.
        for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
            String rootPath = root.getValue().getPath();
            if (path.startsWith(rootPath + "/")) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .appendPath(root.getKey()).appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/"))
                        .build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    /** Path name to canonical root directory, from the provider's paths XML. */
    private static Map<String, File> roots(Context context, String authority) {
        // Parses the paths XML again on every call; FileProvider caches one path strategy per
        // authority.
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        Map<String, File> roots = new LinkedHashMap<>();
        try (XmlResourceParser xml = info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS")) {
            if (xml == null) {
                throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
            }
            int type;
            while ((type = xml.next()) != XmlResourceParser.END_DOCUMENT) {
                if (type != XmlResourceParser.START_TAG) {
                    continue;
                }
                File base = baseDir(context, xml.getName());
                if (base != null) {
                    String sub = xml.getAttributeValue(null, "path");
                    roots.put(xml.getAttributeValue(null, "name"), new File(base, sub == null ? "" : sub).getCanonicalFile());
                }
            }
        } catch (IOException | org.xmlpull.v1.XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
        return roots;
    }

    private static File baseDir(Context context, String tag) {
        switch (tag) {
            case "root-path":
                return new File("/");
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-path":
                return Environment.getExternalStorageDirectory();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            case "external-cache-path":
                return context.getExternalCacheDir();
            default:
                // external-media-path lands here and is skipped, while FileProvider maps it to the
                // first external media directory.
                return null;
        }
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        File root = segments.isEmpty() ? null : roots(getContext(), authority).get(segments.get(0));
        if (root == null) {
            throw new FileNotFoundException("Unable to find configured root for " + uri);
        }
        try {
            File file = new File(root, TextUtils.join("/", segments.subList(1, segments.size()))).getCanonicalFile();
            if (!file.getPath().startsWith(root.getPath() + "/")) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file;
        } catch (IOException e) {
            throw new FileNotFoundException("Failed to resolve canonical path for " + uri);
        }
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Skips FileProvider's checks, which throw SecurityException when the provider is exported
        // or does not grant uri permissions.
        super.attachInfo(context, info);
        authority = info.authority.split(";")[0];
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /** Display name and size, the columns a receiving app reads. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        // Ignores projection and always returns both columns; FileProvider returns only the
        // requested ones among these two.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String path = uri.getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1));
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return fileFor(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }
}
