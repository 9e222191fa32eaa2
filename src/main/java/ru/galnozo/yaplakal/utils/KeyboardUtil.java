/*
 * Shows and hides the soft keyboard through the activity's InputMethodManager. The one-argument
 * dismisKeyboard looks up the focused view and hands it to the two-argument form, which hides by
 * that view's window token; showKeyboard asks for input on the given view.
 */
package ru.galnozo.yaplakal.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * Hides the soft keyboard from whichever view of the activity has focus; does nothing when
     * none has.
     */
    public static void dismisKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null)
            dismisKeyboard(activity, view);
    }

    /**
     * The view only supplies the window token. Flags 0 sets no condition, so the keyboard is
     * hidden however it was opened.
     */
    public static void dismisKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * SHOW_IMPLICIT marks this as an implicit request rather than one the user made, so the system
     * may decline to show the keyboard.
     */
    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
