/*
 * Base list fragment that receives LoaderResult values from web service loaders and drives a
 * three-child flipper. Child 0 is shown by showProgressSpinner, child 1 by showList and child 2 by
 * showMessage. Subclasses handle success in onSuccess. On failure the error message is shown as a
 * toast, a lost session also schedules the activity's logout, and the flipper moves to child 2.
 */
package com.dorvotec.android.loader;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvotec.android.R;
import com.dorvotec.android.RootActivity;

public abstract class AbstractWebServiceLoaderListFragment<T> extends ListFragment implements LoaderManager.LoaderCallbacks<LoaderResult<T>> {

    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.no_data_message)
    TextView messageView;
    @BindView(R.id.intro_message)
    TextView introView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list_fragment layout must contain the flipper, no-data message and intro views,
        // because all three are required bindings.
        View view = inflater.inflate(R.layout.list_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<T>> loader, LoaderResult<T> result) {
        if (result.isSuccess()) {
            onSuccess(result.getResult());
        } else {
            // The activity is null once the fragment is detached, and the cast requires the host
            // to be a RootActivity.
            RootActivity activity = (RootActivity) getActivity();
            if (activity != null) {
                if (result.getFailure() == LoaderResult.FailureType.SESSION) {
                    // Post the logout so it runs after this callback returns.
                    new Handler().post(activity::logout);
                }
                // For a SESSION failure this shows the fixed session-expired text set by the
                // loader.
                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
            }
            // The message child is shown without setting its text, so it keeps whatever
            // showMessage last set, if anything.
            flipper.setDisplayedChild(2);
        }
    }

    protected abstract void onSuccess(T result);

    @Override
    public void onLoaderReset(Loader<LoaderResult<T>> loader) {
        // Do nothing, requires subclass override if anything to do
    }

    public final void showProgressSpinner() {
        flipper.setDisplayedChild(0);
    }

    public final void showList() {
        flipper.setDisplayedChild(1);
    }

    public final void showMessage(String message) {
        messageView.setText(message);
        flipper.setDisplayedChild(2);
    }

    /**
     * Not final, unlike the flipper helpers, so subclasses may override it; the intro view is made
     * visible here but never hidden.
     */
    protected void setIntroText(String message) {
        introView.setText(message);
        introView.setVisibility(View.VISIBLE);
    }
}
