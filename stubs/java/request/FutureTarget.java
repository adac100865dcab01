// Stands in for Glide's FutureTarget: a target whose outcome a background thread waits for.
package request;

import android.graphics.drawable.Drawable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import target.ImageTarget;

public final class FutureTarget extends ImageTarget {

    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Object resource;

    @Override
    public void onResourceReady(Object resource) {
        this.resource = resource;
        done.countDown();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        done.countDown();
    }

    /** The resource; ExecutionException if the load failed, TimeoutException if it took longer. */
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException("Timed out waiting for the image load");
        }
        if (resource == null) {
            // A failed load gives a cause with no detail here, unlike Glide's RequestFutureTarget,
            // which passes on the load's GlideException.
            throw new ExecutionException(new Exception("Failed to load resource"));
        }
        return resource;
    }
}
