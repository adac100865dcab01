// Stands in for androidx's ComponentActivity, whose menu is invalidated through the platform.
package ui;

import android.app.Activity;

public class HostActivity extends Activity {
}
