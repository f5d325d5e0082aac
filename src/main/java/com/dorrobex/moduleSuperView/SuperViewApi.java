/*
 * Exposes script-callable methods that place one reusable custom web view in the current window
 * and run script in it. Each call rebuilds resourcesConfig from its parameters.
 * jsmethod_openWebView inflates and initialises the view on first use; later calls detach it and
 * reinsert it with the new position and size, without re-running init. jsmethod_execWebJs passes
 * pageParam to the view and does nothing until openWebView has created it.
 */
package com.dorrobex.moduleSuperView;

import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.moduleSuperView.config.ResourcesConfig;
import com.dorrobex.moduleSuperView.view.CustomActionWebView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class SuperViewApi extends UZModule {

    private ResourcesConfig resourcesConfig;
    private CustomActionWebView customActionWebView;


    public SuperViewApi(UZWebView webView) {
        super(webView);
    }

    /**
     * 打开webview
     *
     * @param moduleContext
     */
    public void jsmethod_openWebView(UZModuleContext moduleContext) {
        resourcesConfig = new ResourcesConfig(moduleContext, getWidgetInfo());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                resourcesConfig.w, resourcesConfig.h);
        layoutParams.setMargins(resourcesConfig.x, resourcesConfig.y, 0, 0);
        // An Android view can have only one parent, so a view already inserted is removed before
        // insertViewToCurWindow adds it again.
        if (customActionWebView != null) {
            removeViewFromCurWindow(customActionWebView);
        } else {
            customActionWebView = initWebView(moduleContext, resourcesConfig);
        }
        insertViewToCurWindow(customActionWebView, layoutParams, resourcesConfig.fixedOn, resourcesConfig.fixed);


    }

    public void jsmethod_execWebJs (UZModuleContext moduleContext) {
        resourcesConfig = new ResourcesConfig(moduleContext, getWidgetInfo());
        if (customActionWebView != null) {
            customActionWebView.execWebJs(resourcesConfig.pageParam);
        }

    }


    private CustomActionWebView initWebView(UZModuleContext moduleContext, ResourcesConfig resourcesConfig) {

        // The cast requires the inflated layout's root element to be a CustomActionWebView.
        CustomActionWebView actionWebView = (CustomActionWebView) View.inflate(mContext, ResourcesConfig.getCurrentWebView(), null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(resourcesConfig.w, resourcesConfig.h);
        actionWebView.setLayoutParams(layoutParams);
        actionWebView.init(moduleContext, resourcesConfig);
        return actionWebView;
    }
}
