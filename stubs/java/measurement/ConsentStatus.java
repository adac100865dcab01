// Stand-in for Firebase Analytics' consent sources; value is the character written in a consent
// string.
package measurement;

public enum ConsentStatus {
    UNSET('-'), TCF('t'), API('a'), MANIFEST('m'), INITIALIZATION('i');

    public final char value;

    ConsentStatus(char value) {
        this.value = value;
    }
}
