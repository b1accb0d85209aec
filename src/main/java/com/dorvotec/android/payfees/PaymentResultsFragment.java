/*
 * Shows the outcome of a payment, with a flipper that switches between a web page loaded from a
 * given URL and a text error message. onCreateView inflates the layout, binds the views and
 * configures the WebView. setURL and setError both use the bound views, so they only work after
 * onCreateView has run.
 */
package com.dorvotec.android.payfees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvotec.android.R;

public class PaymentResultsFragment extends Fragment {

    @BindView(R.id.flipper)
    ViewFlipper flipper;

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.no_data_message)
    TextView errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_results, container, false);
        ButterKnife.bind(this, view);

        // JavaScript is turned on for whatever page setURL loads.
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(getResources().getColor(R.color.background));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Load every link inside this WebView
                return false;
            }
        });

        return view;
    }

    /**
     * Starts the load and switches to flipper child 1 straight away, without waiting for the page
     * to finish.
     */
    public void setURL(String url) {
        webView.loadUrl(url);
        flipper.setDisplayedChild(1);
    }

    /**
     * Takes a string resource id, not text, and switches to flipper child 2.
     */
    public void setError(int errorMessageResource) {
        errorView.setText(errorMessageResource);
        flipper.setDisplayedChild(2);
    }
}
