/*
 * Feeds a Spinner a list with one extra trailing slot that shows a hint. getCount hides that slot
 * from the dropdown, but selecting position getCount() displays it, which serves as an
 * "unselected" state.
 */
package com.dorvotec.android.enquiries;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HintedAdapter<T> extends ArrayAdapter<T> {

    private final String hint;

    public HintedAdapter(final Context context, final String hint, final List<T> items) {

        super(context, android.R.layout.simple_spinner_item, addHintPlaceholder(items));

        this.hint = hint;

        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Copies the last item in as the placeholder, so the list must be non-empty; an empty one
     * makes get(-1) throw.
     */
    private static <T> List<T> addHintPlaceholder(final List<T> items) {
        final List<T> newItems = new ArrayList<>(items.size() + 1);
        newItems.addAll(items);
        newItems.add(items.get(items.size() - 1));
        return newItems;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final View view = super.getView(position, convertView, parent);

        // Example: three items become four, getCount() is 3, so position 3 is the placeholder and
        // its text is blanked to show the hint.
        if (position == getCount()) {
            final TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText("");
            textView.setHint(hint);
        }

        return view;
    }

    @Override
    public int getCount() {
        return super.getCount() - 1;
    }
}
