/*
 * Rejects any edit to an amount field that would leave text outside the pattern: an integer part
 * of 0 or 1 to 999 with no leading zero, and at most two decimals.
 */
package com.dorvotec.android.payfees;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CurrencyInputFilter implements InputFilter {

    private static final Pattern DECIMAL_PATTERN = Pattern.compile("(0|[1-9][0-9]{0,2})?(\\.[0-9]{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int sstart, int end, Spanned dest, int dstart,
                               int dend) {
        // make sure the input matches the requirements
        String input = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());
        Matcher match = DECIMAL_PATTERN.matcher(input);
        // Returning null accepts the edit. Returning the replaced span of dest keeps the old text,
        // so 1.235 is rejected.
        return match.matches() ? null : dest.subSequence(dstart, dend);
    }
}
