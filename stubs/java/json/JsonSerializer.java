// Stand-in for a JSON encoder's writer: writes null, booleans, numbers, strings, maps, collections
// and arrays as JSON (anything else as its string), laid out with the given strings.
package json;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JsonSerializer {
    public final Writer out;
    private final String indent, newline, space, fieldSpace;
    private int depth;

    public JsonSerializer(Writer out, String indent, String newline, String space, String fieldSpace) {
        this.out = out;
        this.indent = indent;
        this.newline = newline;
        this.space = space;
        this.fieldSpace = fieldSpace;
    }

    public void writeValue(Object value) throws IOException {
        if (value == null || value instanceof Boolean || value instanceof Number) {
            out.write(String.valueOf(value));
        } else if (value instanceof Map) {
            writeContainer('{', new ArrayList<Object>(((Map<?, ?>) value).entrySet()), '}');
        } else if (value instanceof Iterable) {
            List<Object> items = new ArrayList<>();
            for (Object item : (Iterable<?>) value) items.add(item);
            writeContainer('[', items, ']');
        } else if (value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) items.add(Array.get(value, i));
            writeContainer('[', items, ']');
        } else {
            writeString(String.valueOf(value));
        }
    }

    /** Ends the document with a final line break. */
    public void endDocument() throws IOException {
        out.write(newline);
    }

    private void writeContainer(char open, List<Object> items, char close) throws IOException {
        out.write(open);
        depth++;
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) out.write("," + fieldSpace);
            breakLine();
            Object item = items.get(i);
            if (open == '{') {
                Map.Entry<?, ?> member = (Map.Entry<?, ?>) item;
                writeString(String.valueOf(member.getKey()));
                out.write(":" + space);
                item = member.getValue();
            }
            writeValue(item);
        }
        depth--;
        if (!items.isEmpty()) breakLine();
        out.write(close);
    }

    private void breakLine() throws IOException {
        out.write(newline);
        for (int i = 0; i < depth; i++) out.write(indent);
    }

    private void writeString(String s) throws IOException {
        out.write('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.write("\\" + c);
            else if (c < 0x20) out.write(String.format("\\u%04x", (int) c));
            else out.write(c);
        }
        out.write('"');
    }
}
