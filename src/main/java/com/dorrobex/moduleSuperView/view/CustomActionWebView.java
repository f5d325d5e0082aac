package com.dorrobex.moduleSuperView.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dorrobex.moduleSuperView.config.ResourcesConfig;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page view that openWebView inserts. Its text selection menu shows the call's action titles
 * in place of the system's; choosing one hands the title and the selected text to the listener.
 */
public class CustomActionWebView extends WebView {

    private List<String> actions;
    private ActionSelectListener actionSelectListener;

    public CustomActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each chosen action answers the openWebView call with {type, data}, keeping its callback.
     */
    public void init(final UZModuleContext moduleContext, ResourcesConfig resourcesConfig) {
        actions = resourcesConfig.actions;
        // JavaScript must be on for the selection read in onActionItemClicked and for execWebJs.
        getSettings().setJavaScriptEnabled(true);
        actionSelectListener = new ActionSelectListener() {
            @Override
            public void onClick(String type, String data) {
                JSONObject result = new JSONObject();
                try {
                    result.put("type", type);
                    result.put("data", data);
                    moduleContext.success(result, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        loadUrl(resourcesConfig.url);
    }

    public void execWebJs(String js) {
        // The script's result is discarded.
        evaluateJavascript(js, null);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Without an actions array the system's menu and callback are used unchanged.
        if (actions == null) {
            return super.startActionMode(callback, type);
        }
        return super.startActionMode(new ActionCallback(callback), type);
    }

    /**
     * Shows the action titles, item id = index; the system's callback still ends the selection and
     * places the menu.
     */
    private class ActionCallback extends ActionMode.Callback2 {

        private final ActionMode.Callback callback;

        ActionCallback(ActionMode.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The system's items are cleared first so only the action titles show.
            menu.clear();
            for (int i = 0; i < actions.size(); i++) {
                // id and order are both the index. Duplicate titles still get distinct ids, but
                // the listener only sees the title, so it cannot tell them apart.
                menu.add(Menu.NONE, i, i, actions.get(i));
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The menu built in onCreateActionMode is never changed afterwards.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            // The title is read now because the selection callback runs later.
            final String title = item.getTitle().toString();
            // The page hands the selection back JSON-encoded; the menu closes once it is read.
            evaluateJavascript("window.getSelection().toString()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        // value arrives as a JSON literal, e.g. "chosen words" with its quotes.
                        // Wrapping it in [] lets JSONArray parse it, and optString(0) gives chosen
                        // words.
                        actionSelectListener.onClick(title, new JSONArray("[" + value + "]").optString(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This is reached after a parse failure too.
                    mode.finish();
                }
            });
            // The click is handled here and is never passed to the system's callback.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            // A plain Callback has no content rect, so the default gives the view's whole bounds.
            if (callback instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }
}
