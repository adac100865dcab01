// Stands in for the setting side of the Play-services Task implementation.
package taskresult;

public interface TaskResult {
    void setResult(Object result);

    void setException(Exception exception);
}
