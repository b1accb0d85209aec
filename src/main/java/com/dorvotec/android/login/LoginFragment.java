/*
 * Shows an email and password form and signs the user in through the application object.
 * onCreateView binds the views, fills in the saved email and disables the button. textChanged
 * enables the button only when both fields have text. login locks the form and runs LoginTask,
 * whose background step calls app.login and whose result step either notifies RootActivity or
 * shows the error, then unlocks the form.
 */
package com.dorvotec.android.login;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.RootActivity;

public class LoginFragment extends Fragment {

    @BindView(R.id.field_email)
    EditText emailField;

    @BindView(R.id.field_password)
    EditText passwordField;

    @BindView(R.id.button_login)
    Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login, container, false);
        // Binding has to come before any field below is used, since the bound fields are null
        // until then.
        ButterKnife.bind(this, view);
        // disable login button by default
        loginButton.setEnabled(false);
        // fill in the login email if we have one saved
        PowerplayApplication app = (PowerplayApplication)getActivity().getApplication();
        emailField.setText(app.getLoginEmail());
        return view;
    }

    @OnClick(R.id.button_login)
    void login() {
        // Locking all three controls keeps the credentials from changing and stops a second task
        // from starting while the first one runs.
        emailField.setEnabled(false);
        passwordField.setEnabled(false);
        loginButton.setEnabled(false);
        new LoginTask().execute();
    }

    @OnTextChanged({R.id.field_email,R.id.field_password})
    void textChanged() {
        // Example: email "a" with an empty password gives lengths 1 and 0, so the button stays
        // disabled until the password has a character.
        loginButton.setEnabled(emailField.getText().length()>0 && passwordField.getText().length()>0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // set activity title to app name
        Activity activity = getActivity();
        activity.setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }


    /**
     * doInBackground returns null on success and the exception message (or, lacking one, the
     * exception itself) on failure, so onPostExecute tells the two outcomes apart by checking for
     * null.
     */
    private class LoginTask extends AsyncTask<Void,Void,String> {

        /**
         * Taken on the main thread when the task is made, since the user may leave this screen, and
         * the fragment its activity, before the task ends.
         */
        private final RootActivity activity = (RootActivity)getActivity();

        protected String doInBackground(Void... args) {
            try {
                PowerplayApplication app = (PowerplayApplication)activity.getApplication();
                app.login(emailField.getText().toString(), passwordField.getText().toString());
                return null; // success
            } catch( Exception e ) {
                Log.e("LoginFragment", e.getMessage(), e);
                // An exception without a message must still read as a failure.
                return e.getMessage()!=null ? e.getMessage() : e.toString();
            }
        }

        /**
         * This runs on the UI thread after doInBackground finishes, which is why views can be
         * changed here.
         */
        protected void onPostExecute(String errorMessage) {
            if( errorMessage==null ) {
                // logged in successfully, update UI when activity is active
                if( !activity.isFinishing() ) {
                    activity.loginSuccessful();
                }
            } else {
                // problem logging in, display error message
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }
            // re-enable the controls
            emailField.setEnabled(true);
            // The controls are re-enabled on both outcomes. After a success, the button is enabled
            // whatever the fields now hold.
            passwordField.setEnabled(true);
            loginButton.setEnabled(true);
        }
    }
}
