// Stand-in for the protobuf-lite enum values() of DataStore's value cases: the ordinals 0..count-1.
package proto;

public final class EnumOrdinals {
    private EnumOrdinals() {}

    public static int[] values(int count) {
        int[] ordinals = new int[count];
        for (int i = 0; i < count; i++) ordinals[i] = i;
        return ordinals;
    }
}
