/*
 * TextWatcher that ignores the before and during callbacks and turns each completed edit into two
 * no-argument hooks.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty callbacks; after each change it calls onTextUpdated and onTextEdited, so
 * a caller overrides only the hook it needs.
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both hooks run on every change, onTextUpdated first, so a subclass that overrides both
        // gets two calls per edit.
        onTextUpdated();
        onTextEdited();
    }

    public void onTextUpdated() {
    }

    public void onTextEdited() {
    }
}
