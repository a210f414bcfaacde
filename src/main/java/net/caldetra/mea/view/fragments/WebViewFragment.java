/*
 * Builds a web view in code and loads the URL that newInstance stored in the arguments. As a
 * dialog it gets its own title bar from MeaFragment, and onStart replaces the menu button with a
 * close button that dismisses it.
 */
package net.caldetra.mea.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.caldetra.mea.util.localization.L;
import net.caldetra.mea.util.localization.LKey;

/**
 * The app's web view: shows the page at the argument "url", as a dialog.
 */
public class WebViewFragment extends MeaFragment {

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        // Stored in the arguments bundle, which the system restores when it recreates the
        // fragment.
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared so no title from an earlier screen remains; the close button is the only control
        // shown.
        setTitle("");
        disableMenuButton();
        enableLeftMultiPurposeButton(L.get(LKey.GENERAL_BTN_CLOSE), v -> dismiss());
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setName(String name) {
    }
}
