/*
 * Places the cursor after the last character of an EditText by setting a zero-length selection at
 * the text's length; text that isn't Spannable is left as it is.
 */
package com.dorvolin.sdk.utils;

import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

public class EditTextUtils {

    public static void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

}
