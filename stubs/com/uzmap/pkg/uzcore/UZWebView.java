package com.uzmap.pkg.uzcore;

import android.app.Activity;

/**
 * Stand-in for the app engine's page web view (the engine is a host program that can't be had
 * here): only the window that the page runs in, which the modules created with it draw into.
 */
public class UZWebView {

    private final Activity activity;

    public UZWebView(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
