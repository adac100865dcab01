// Stands in for androidx.appcompat.app.AppCompatActivity: the activities use only the framework
// Activity API, so this base adds nothing to it.
package base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
