// Stands in for datatransport's Priority.
package eventpriority;

/**
 * datatransport's Priority also has VERY_LOW, which is missing here.
 */
public enum EventPriority {
    DEFAULT,
    HIGHEST
}
