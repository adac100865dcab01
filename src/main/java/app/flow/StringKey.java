/*
 * Wraps a String as a map key whose equality and hash follow the text, and whose toString returns
 * that text.
 */
package app.flow;

import checks.NullChecks;

public final class StringKey {
  public final String value;
  public StringKey(String str) {
    value = str;
  }

  public boolean equals(Object obj) {
    return (obj instanceof StringKey) && NullChecks.areEqual(value, ((StringKey) obj).value);
  }

  public int hashCode() {
    return value.hashCode();
  }

  public String toString() {
    return value;
  }
}
