// Stand-in for a JSON encoder's layout settings: indent per level, line break, space after ':' and
// after ','.
package json;

public final class SerializerConfig {
    public final String indent, newline, space, fieldSpace;

    public SerializerConfig(String indent, String newline, String space, String fieldSpace) {
        this.indent = indent;
        this.newline = newline;
        this.space = space;
        this.fieldSpace = fieldSpace;
    }
}
