/*
 * Two static checks on EditText fields: hasText rejects blank input, and isEmailAddress reuses
 * hasText when the field is required, then tests the trimmed text against a pattern. Each clears
 * the field's error first and sets a message on failure, so calling them on every submit keeps the
 * errors in step with the input.
 */
package com.garbera.digitalworld2016.util;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Form checks that show their error on the field itself and clear it once the value is good.
 */
public class Validation {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    private static final String REQUIRED_MSG = "Required";
    private static final String EMAIL_MSG = "Invalid e-mail address";

    /**
     * False, with an error on the field, when it holds only white space or nothing.
     */
    public static boolean hasText(EditText editText) {
        editText.setError(null);
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }
        return true;
    }

    /**
     * An empty field passes unless required; any other value must be a well-formed address.
     */
    public static boolean isEmailAddress(EditText editText, boolean required) {
        // Trimmed before matching, so surrounding spaces do not fail an otherwise good address.
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (required && !hasText(editText)) {
            return false;
        }
        if (text.length() > 0 && !EMAIL.matcher(text).matches()) {
            editText.setError(EMAIL_MSG);
            return false;
        }
        return true;
    }
}
