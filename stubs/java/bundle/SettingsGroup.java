// Stand-in for a library's settings group dependency, handed to a snapshot.
package bundle;

public class SettingsGroup {
}
