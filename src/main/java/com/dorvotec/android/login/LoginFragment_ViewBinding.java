/*
 * Wires a LoginFragment to its email field, password field and login button, and sends their
 * events back to it. The constructor assigns each view to the fragment and adds a TextWatcher to
 * both fields that calls textChanged on every edit. It also sets a debouncing click listener on
 * the button that calls login. The views and watchers are kept in this object's fields so unbind
 * can detach exactly the listeners it added. unbind may run only once.
 */
package com.dorvotec.android.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    /**
     * These are kept so unbind can remove the same watcher instance from the same view it was
     * added to.
     */
    private View emailFieldView;
    private TextWatcher emailFieldTextWatcher;
    private View passwordFieldView;
    private TextWatcher passwordFieldTextWatcher;
    private View loginButtonView;

    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing, and castView then checks that the view is
        // an EditText. The message names both the field and the method bound to this view.
        view = Utils.findRequiredView(source, R.id.field_email, "field 'emailField' and method 'textChanged'");
        target.emailField = Utils.castView(view, R.id.field_email, "field 'emailField'", EditText.class);
        emailFieldView = view;
        emailFieldTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable p0) {
            }

            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            // Only onTextChanged forwards the event, so textChanged runs once per edit and sees
            // the new text.
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.textChanged();
            }
        };
        ((TextView) view).addTextChangedListener(emailFieldTextWatcher);
        view = Utils.findRequiredView(source, R.id.field_password, "field 'passwordField' and method 'textChanged'");
        target.passwordField = Utils.castView(view, R.id.field_password, "field 'passwordField'", EditText.class);
        passwordFieldView = view;
        passwordFieldTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable p0) {
            }

            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.textChanged();
            }
        };
        ((TextView) view).addTextChangedListener(passwordFieldTextWatcher);
        view = Utils.findRequiredView(source, R.id.button_login, "field 'loginButton' and method 'login'");
        target.loginButton = Utils.castView(view, R.id.button_login, "field 'loginButton'", Button.class);
        loginButtonView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession,
        // so a double tap calls login once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This uses the constructor parameter captured by the listener, not this.target,
                // so it keeps reaching the fragment until unbind removes the listener.
                target.login();
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment fields are cleared first. Listener removal then uses the views saved in
        // this object, since the fragment no longer holds them.
        target.emailField = null;
        target.passwordField = null;
        target.loginButton = null;

        ((TextView) emailFieldView).removeTextChangedListener(emailFieldTextWatcher);
        emailFieldTextWatcher = null;
        emailFieldView = null;
        ((TextView) passwordFieldView).removeTextChangedListener(passwordFieldTextWatcher);
        passwordFieldTextWatcher = null;
        passwordFieldView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
