// Stands in for com.bumptech.glide.Glide: one loader per app, with the thread pool that downloads
// images.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Glide {

    private static Glide glide;

    public final RequestManagerRetriever requestManagerRetriever;
    public final ExecutorService sourceExecutor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "glide-source");
        thread.setDaemon(true);
        return thread;
    });

    private Glide() {
        this.requestManagerRetriever = new RequestManagerRetriever(this);
    }

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide();
        }
        return glide;
    }

    public static RequestManager with(View view) {
        return get(view.getContext()).requestManagerRetriever.get(view.getContext());
    }

    /** Stands in for Glide's RequestManagerRetriever: the request manager for a context. */
    public static final class RequestManagerRetriever {

        public final Glide glide;

        RequestManagerRetriever(Glide glide) {
            this.glide = glide;
        }

        public RequestManager get(Context context) {
            // Unlike Glide, which reuses one request manager per activity, fragment or
            // application, each call here builds a new one.
            return new RequestManager(glide, context);
        }
    }
}
