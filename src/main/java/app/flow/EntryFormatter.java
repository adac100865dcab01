/*
 * Turns one map entry into a line like "  name = value". The key's text comes from its StringKey,
 * byte arrays are printed element by element, and other values go through String.valueOf. INSTANCE
 * is a shared one-argument function.
 */
package app.flow;

import functions.Function1;
import checks.NullChecks;
import runtime.LambdaBase;

import java.util.Map;

public final class EntryFormatter extends LambdaBase implements Function1 {
  public static final EntryFormatter INSTANCE = new EntryFormatter(1);

  @Override
  public final Object invoke(Object obj) {
    Map.Entry entry = (Map.Entry) obj;
    NullChecks.checkParameter(entry, "entry");
    Object value = entry.getValue();
    String valueText;
    if (value instanceof byte[]) {
      // Byte arrays are printed as "[1, 2, 3]"
      StringBuilder builder = new StringBuilder();
      builder.append("[");
      int count = 0;
      for (byte b : (byte[]) value) {
        // count is raised before the test, so ", " goes before every byte except the first; {1, 2}
        // gives "[1, 2]" and an empty array gives "[]".
        if (++count > 1) {
          builder.append(", ");
        }
        builder.append(String.valueOf(b));
      }
      builder.append("]");
      valueText = builder.toString();
    } else {
      valueText = String.valueOf(entry.getValue());
    }
    return "  " + ((StringKey) entry.getKey()).value + " = " + valueText;
  }

  public EntryFormatter(int arity) {
    super(arity);
  }
}
