package com.dorvotec.android.loader;

import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dorvotec.android.RootActivity;

/**
 * Turns a failed LoaderResult into a toast and, for SESSION failures, a logout; onSuccess receives
 * only successful data.
 */
public abstract class AbstractWebServiceLoaderFragment<T> extends Fragment implements LoaderManager.LoaderCallbacks<LoaderResult<T>> {

    @Override
    public void onLoadFinished(Loader<LoaderResult<T>> loader, LoaderResult<T> result) {
        if (result.isSuccess()) {
            onSuccess(result.getResult());
        } else {
            // Casts to RootActivity, so this fragment has to be hosted by one. A detached fragment
            // skips the toast but still calls onFailure.
            RootActivity activity = (RootActivity) getActivity();
            if (activity != null) {
                if (result.getFailure() == LoaderResult.FailureType.SESSION) {
                    // Post the logout so it runs after this callback returns.
                    new Handler().post(activity::logout);
                }
                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
            }
            onFailure();
        }
    }

    protected abstract void onSuccess(T result);

    protected void onFailure() {
        // Subclasses can override to do something on failure
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<T>> loader) {
        // Do nothing, requires subclass override if anything to do
    }
}
