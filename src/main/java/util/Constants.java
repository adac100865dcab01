/*
 * Holds one shared integer constant, and the class cannot be instantiated.
 */
package util;

/** Push SDK constants. */
public final class Constants {
    /** Height in dp of an expanded big picture. */
    public static final int DEFAULT_VALUE = 192;

    private Constants() {}
}
