/*
 * Binds the reply fragment's views by id into its fields and connects listeners. A text watcher on
 * each of the email and message fields calls textChanged on every change, and a debounced click
 * listener on the send button calls sendMessage. The views and watchers are kept so that unbind
 * can detach exactly those listeners and null the fragment's fields. Each binding can be unbound
 * only once.
 */
package com.dorvotec.android.gamefinder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class GameFinderReplyFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private GameFinderReplyFragment target;

    /**
     * These views and watcher instances are kept so that unbind can remove the same listener
     * objects added in the constructor.
     */
    private View emailView;
    private TextWatcher emailTextWatcher;
    private View messageView;
    private TextWatcher messageTextWatcher;
    private View sendView;

    public GameFinderReplyFragment_ViewBinding(final GameFinderReplyFragment target, View source) {

        this.target = target;

        // The description string is used in the error raised when a required view is missing or
        // has the wrong type.
        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
        target.label = Utils.findRequiredViewAsType(source, R.id.label_reply, "field 'label'", TextView.class);

        // One lookup serves both the emailField field and the textChanged listener, as the
        // description string records.
        View view = Utils.findRequiredView(source, R.id.field_email, "field 'emailField' and method 'textChanged'");
        target.emailField = Utils.castView(view, R.id.field_email, "field 'emailField'", EditText.class);
        emailView = view;
        // Only onTextChanged forwards to the fragment. It also fires on programmatic setText, so
        // filling the email in onCreateView calls textChanged too.
        emailTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                target.textChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(emailTextWatcher);

        view = Utils.findRequiredView(source, R.id.field_message, "field 'messageField' and method 'textChanged'");
        target.messageField = Utils.castView(view, R.id.field_message, "field 'messageField'", EditText.class);
        messageView = view;
        messageTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                target.textChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(messageTextWatcher);

        view = Utils.findRequiredView(source, R.id.button_send, "field 'sendButton' and method 'sendMessage'");
        target.sendButton = Utils.castView(view, R.id.button_send, "field 'sendButton'", Button.class);
        sendView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap starts only
        // one send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendMessage();
            }
        });
    }

    @Override
    public void unbind() {

        GameFinderReplyFragment target = this.target;
        if (target == null) {
            // Reached on a second unbind, after target has already been cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so the check above rejects any later call.
        this.target = null;

        target.flipper = null;
        target.label = null;
        target.emailField = null;
        target.messageField = null;
        target.sendButton = null;

        ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
        emailTextWatcher = null;
        emailView = null;
        ((TextView) messageView).removeTextChangedListener(messageTextWatcher);
        messageTextWatcher = null;
        messageView = null;

        // Clearing the listener drops the view's reference to the fragment held by the anonymous
        // listener.
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
