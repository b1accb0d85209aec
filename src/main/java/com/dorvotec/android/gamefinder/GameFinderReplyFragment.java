/*
 * Shows a reply form for a game finder notice passed in the fragment arguments, with the email
 * field filled from the application's login email, and sends the reply on a background task. The
 * view binding fills the view fields, routes text changes in either field to textChanged and
 * routes send button taps to sendMessage. While sending, the flipper shows its second child. On
 * success the back stack is emptied and a toast shown; on failure the form comes back and the
 * error is shown as a toast.
 */
package com.dorvotec.android.gamefinder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.webservice.GameFinderNotice;
import com.dorvotec.android.webservice.WebServiceException;

import java.io.IOException;

public class GameFinderReplyFragment extends Fragment {

    /**
     * Argument key under which the caller must put a serializable GameFinderNotice; onCreateView
     * reads it and uses it without a null check.
     */
    public static final String NOTICE_KEY = "noticeId";

    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.label_reply)
    TextView label;
    @BindView(R.id.field_email)
    EditText emailField;
    @BindView(R.id.field_message)
    EditText messageField;
    @BindView(R.id.button_send)
    Button sendButton;

    /**
     * Set in onCreateView and read again by sendMessage for the notice id.
     */
    private GameFinderNotice notice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.game_finder_reply, container, false);
        ButterKnife.bind(this, view);

        // getArguments() must be non-null and hold the notice under NOTICE_KEY, otherwise the next
        // line throws.
        notice = (GameFinderNotice) getArguments().getSerializable(NOTICE_KEY);

        label.setText(getString(R.string.label_reply, notice.getTeamName()));

        PowerplayApplication application = (PowerplayApplication) getActivity().getApplication();
        emailField.setText(application.getLoginEmail());

        // Setting the email above already calls textChanged through the bound watcher, and with an
        // empty message that also disables the button; this keeps it off until both fields have
        // text.
        sendButton.setEnabled(false);

        return view;
    }

    @OnTextChanged({R.id.field_email, R.id.field_message})
    void textChanged() {
        // Needs at least one character in each field; whitespace counts, so a single space in each
        // is enough to enable sending.
        sendButton.setEnabled(emailField.getText().length() > 0 && messageField.getText().length() > 0);
    }

    @OnClick(R.id.button_send)
    void sendMessage() {
        // Switches the flipper to its second child while the request runs; onPostExecute goes back
        // to child 0 only on failure.
        flipper.setDisplayedChild(1);
        // Field values are copied to strings here, on the main thread, so the task never reads the
        // views from the background thread.
        new SendReplyTask(notice.getId(), emailField.getText().toString(), messageField.getText().toString())
                .execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_game_finder_reply);
    }

    /**
     * Returns null on success and the exception message on failure, or the exception itself when
     * it has no message.
     */
    private final class SendReplyTask extends AsyncTask<Void, Void, String> {

        private final int noticeId;
        private final String email;
        private final String message;
        // Taken on the main thread, since the user may leave before the task runs.
        private final PowerplayApplication application = (PowerplayApplication) getActivity().getApplication();

        public SendReplyTask(int noticeId, String email, String message) {
            this.noticeId = noticeId;
            this.email = email;
            this.message = message;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Runs on a background thread, with the application taken on the main thread.
                application.getWebServiceClient().sendGameFinderReply(noticeId, email, message);
                return null;
            } catch (IOException | WebServiceException e) {
                // Only these two exception types are caught; any other exception from the client
                // is not turned into a message here.
                return e.getMessage() != null ? e.getMessage() : e.toString();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // Once the user has left this screen there is nothing to update.
            if (!isAdded()) {
                return;
            }
            if (error == null) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the parent
                // fragment manager's back stack, not just this screen.
                getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // getActivity() is usable here because isAdded() was checked above.
                Toast.makeText(getActivity(), R.string.message_sent, Toast.LENGTH_LONG).show();
            } else {
                // Goes back to the form with both fields still filled, so the user can send again.
                flipper.setDisplayedChild(0);
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
