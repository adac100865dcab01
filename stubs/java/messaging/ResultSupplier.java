// Stands in for an FCM task supplier: produces the result a task is completed with.
package messaging;

public interface ResultSupplier {
    Object fetch() throws Exception;
}
