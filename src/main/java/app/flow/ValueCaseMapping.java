/*
 * Builds, once at class load, a table indexed by ordinal that holds 1-based branch numbers, sized
 * from EnumOrdinals.values(9); any slot left unset stays 0.
 */
package app.flow;

import proto.EnumOrdinals;

/** Maps the ordinal of each stored value case to its branch number. */
public abstract class ValueCaseMapping {
  public static final int[] cases;

  static {
    int[] mapping = new int[EnumOrdinals.values(9).length];
    try {
      mapping[0] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[1] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      // Ordinal 6 takes branch 3 and ordinals 2 to 5 take 4 to 7, so branch order differs from
      // ordinal order.
      mapping[6] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[2] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[3] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[4] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[5] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[7] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[8] = 9;
    } catch (NoSuchFieldError e) {}
    cases = mapping;
  }
}
