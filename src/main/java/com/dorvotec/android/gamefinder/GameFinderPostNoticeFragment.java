/*
 * Shows a form for posting a game finder notice, naming the next fixture when the application has
 * one. Pressing post switches the flipper to its second child and runs PostNoticeTask, which calls
 * the web service off the main thread with the chosen player type. On success the whole back stack
 * is popped and a confirmation toast is shown; on failure the form comes back and the error text
 * is toasted.
 */
package com.dorvotec.android.gamefinder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.webservice.PlayerType;
import com.dorvotec.android.webservice.WebServiceException;

import java.io.IOException;

public class GameFinderPostNoticeFragment extends Fragment {
    @BindView(R.id.flipper) ViewFlipper flipper;
    @BindView(R.id.radio_group_position) RadioGroup positionGroup;
    @BindView(R.id.label_post) TextView postLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_finder_post, container, false);
        // Fills the three @BindView fields and attaches postNotice to the post button; the fields
        // stay null until this runs.
        ButterKnife.bind(this, view);

        String fixture = ((PowerplayApplication) getActivity().getApplication()).getNextFixture();
        if (fixture != null) {
            // Without a fixture, the label keeps its text from the layout.
            postLabel.setText(getString(R.string.label_post_with_fixture, fixture));
        }

        return view;
    }

    @OnClick(R.id.button_post)
    void postNotice() {
        flipper.setDisplayedChild(1);

        // Any checked id other than the outfield button, including -1 when nothing is checked,
        // gives GOALKEEPER.
        PlayerType playerType = positionGroup.getCheckedRadioButtonId() == R.id.radio_outfield ? PlayerType.OUTFIELD : PlayerType.GOALKEEPER;
        // The flipper has already switched to child 1, so the form is out of view while the task
        // runs.
        new PostNoticeTask(playerType).execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.title_game_finder_post);
    }

    private final class PostNoticeTask extends AsyncTask<Void, Void, String> {
        private final PlayerType playerType;
        // Taken on the main thread, since the user may leave before the task runs.
        private final PowerplayApplication application = (PowerplayApplication) getActivity().getApplication();

        public PostNoticeTask(PlayerType playerType) {
            this.playerType = playerType;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                application.getWebServiceClient()
                        .postGameFinderNotice(playerType);
                return null;
            } catch (IOException | WebServiceException e) {
                // The task returns null on success and an error message on failure. onPostExecute
                // relies on this, so an exception without a message gives the exception itself.
                return e.getMessage() != null ? e.getMessage() : e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Once the user has left this screen there is nothing to update.
            if (!isAdded()) {
                return;
            }
            if (result == null) {
                // Clear the back stack and then show a message.
                getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Toast.makeText(getActivity(), R.string.message_posted, Toast.LENGTH_LONG).show();
            } else {
                // Child 0 brings the form back so the user can try again.
                flipper.setDisplayedChild(0);
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
