// Stand-in for emoji2's EmojiEditTextHelper implementation: keeps the EditText it serves.
package support;

import android.widget.EditText;

public final class EditTextDelegate {
    public final EditText editText;

    public EditTextDelegate(EditText editText) {
        this.editText = editText;
    }
}
