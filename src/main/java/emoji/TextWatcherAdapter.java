/*
 * Implements all three TextWatcher callbacks with empty bodies, so attaching it leaves edits and
 * their order untouched. It only keeps the EditText it was made for.
 */
package emoji;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the text of an EditText; it leaves the text as typed.
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final EditText editText;

    public TextWatcherAdapter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
