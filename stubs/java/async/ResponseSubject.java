// Stand-in for the Kotlin continuation a suspended Retrofit call resumes: keeps the result it was
// completed with.
package async;

public final class ResponseSubject {
    public Object value;
    public boolean completed;

    public synchronized void complete(Object result) {
        if (completed) throw new IllegalStateException("Already completed");
        value = result;
        completed = true;
    }
}
