package com.dorrobex.moduleSuperView.config;

import android.widget.FrameLayout;

import com.dorrobex.moduleSuperView.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.List;

import org.json.JSONObject;

public class ResourcesConfig {

    private UZWidgetInfo widgetInfo;
    public UZModuleContext uzModuleContext;
    public int x;
    public int y;
    public int w;
    public int h;
    public String fixedOn;
    public boolean fixed;
    public String url;
    public String pageParam;
    public List<String> actions;

    /**
     * The rect's missing w or h fills the window. fixed defaults to true; no actions leaves the
     * system's text selection menu as it is.
     */
    public ResourcesConfig(UZModuleContext uzContext, UZWidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        uzModuleContext = uzContext;
        // A missing rect becomes an empty object, so every optInt below falls back to its default.
        JSONObject rect = uzContext.optJSONObject("rect");
        if (rect == null) {
            rect = new JSONObject();
        }
        // x and y end up as the view's left and top margins; the test's x 10 gives leftMargin 10.
        x = rect.optInt("x", 0);
        y = rect.optInt("y", 0);
        w = rect.optInt("w", FrameLayout.LayoutParams.MATCH_PARENT);
        h = rect.optInt("h", FrameLayout.LayoutParams.MATCH_PARENT);
        // An absent fixedOn stays null, not an empty string.
        fixedOn = uzContext.optString("fixedOn", null);
        fixed = uzContext.optBoolean("fixed", true);
        // Without a fallback, an absent url or pageParam gives an empty string.
        url = uzContext.optString("url");
        pageParam = uzContext.optString("pageParam");
        // No actions array gives null. An empty array gives an empty list, which still replaces
        // the system menu, leaving it with no items.
        actions = uzContext.optArray("actions");
    }

    /**
     * The layout whose root is the CustomActionWebView that openWebView inserts.
     */
    public static int getCurrentWebView() {
        return R.layout.current_web_view;
    }

}
