/*
 * Asks the input method service to hide the keyboard for the window behind the given view; the
 * Context only supplies that service.
 */
package com.garbera.digitalworld2016.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardHelpher {

    /**
     * Hides the soft keyboard shown for the window that holds the view.
     */
    public static void HideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so the keyboard is hidden
        // however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
