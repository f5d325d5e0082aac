package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

/**
 * Stand-in for the app engine's module base class: the engine creates a module with the page's
 * UZWebView, and the module draws its native views over the page's window.
 */
public class UZModule {

    protected Context mContext;
    private final UZWidgetInfo widgetInfo = new UZWidgetInfo();

    public UZModule(UZWebView webView) {
        mContext = webView.getActivity();
    }

    public UZWidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    /**
     * Adds the view to the Activity's content view. This host has one window and no frames, so
     * fixedOn and fixed change nothing.
     */
    public void insertViewToCurWindow(View view, FrameLayout.LayoutParams params, String fixedOn, boolean fixed) {
        ((Activity) mContext).addContentView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
