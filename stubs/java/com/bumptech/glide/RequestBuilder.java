// Stands in for com.bumptech.glide.RequestBuilder: downloads the image at a URL on Glide's
// threads, decodes it (BitmapFactory) or keeps it as a cache file, and hands the result to a
// target through the given executor; any failure reaches the target's onLoadFailed.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executor;

import loader.LoaderUtils;
import request.FutureTarget;
import target.ImageTarget;

public final class RequestBuilder {

    public final Glide glide;
    public final RequestManager requestManager;
    /** What the target receives: Bitmap, Drawable or File. */
    public final Class<?> resourceClass;
    public final Context context;
    /** How the download is decoded: File keeps the bytes as a file, anything else decodes a bitmap. */
    public Class<?> decodeType;
    public String model;

    public RequestBuilder(Glide glide, RequestManager requestManager, Class<?> resourceClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.resourceClass = resourceClass;
        this.context = context;
        this.decodeType = resourceClass;
    }

    public RequestBuilder apply(Class<?> decodeType) {
        this.decodeType = decodeType;
        return this;
    }

    public RequestBuilder load(String url) {
        this.model = url;
        return this;
    }

    /** Shows the image in view once loaded; a failed load shows no image. */
    public void into(ImageView view) {
        into(new ImageTarget() {
            @Override
            public void onResourceReady(Object resource) {
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }
        }, null, this, LoaderUtils.mainThreadExecutor);
    }

    /**
     * Loads with the decode type of options; listener (may be null) hears the outcome just before
     * target, both on executor.
     */
    public ImageTarget into(ImageTarget target, ImageTarget listener, RequestBuilder options, Executor executor) {
        String url = model;
        Class<?> decode = options.decodeType;
        // Each load goes straight to the network, while real Glide first checks its memory and
        // disk caches; into(ImageView) here also never cancels the view's earlier request, as
        // Glide does.
        glide.sourceExecutor.execute(() -> {
            Object loaded;
            try {
                loaded = fetch(url, decode);
            } catch (Exception e) {
                Log.w("Glide", "Load failed for " + url, e);
                loaded = null;
            }
            Object resource = loaded;
            executor.execute(() -> {
                for (ImageTarget t : new ImageTarget[]{listener, target}) {
                    if (t == null) {
                        continue;
                    }
                    if (resource != null) {
                        t.onResourceReady(resource);
                    } else {
                        // The target always gets null here; Glide passes the error or fallback
                        // drawable the request set, when there is one.
                        t.onLoadFailed(null);
                    }
                }
            });
        });
        return target;
    }

    /** Starts the load and returns a target to wait on from a background thread. */
    public FutureTarget submit() {
        FutureTarget future = new FutureTarget();
        into(future, null, this, Runnable::run);
        return future;
    }

    private Object fetch(String url, Class<?> decode) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("No image URL");
        }
        byte[] bytes = download(url);
        if (decode == File.class) {
            File dir = new File(context.getCacheDir(), "image_manager_disk_cache");
            dir.mkdirs();
            // Glide names its disk cache files from a SHA-256 key of the request; here the name
            // comes from the URL alone.
            File file = new File(dir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)) + ".0");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return file;
        }
        // The bitmap is decoded at full size; Glide downsamples it to the target's size.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("Cannot decode the image at " + url);
        }
        return Drawable.class.isAssignableFrom(resourceClass) ? new BitmapDrawable(context.getResources(), bitmap) : bitmap;
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(2500);
        connection.setReadTimeout(2500);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
