/*
 * Robolectric tests of SuperViewApi. openWebView and execWebJs are called against an Activity's
 * content frame, the CustomActionWebView that was inserted is read back from that frame, and its
 * ShadowWebView reports the URL it last loaded and the script it last ran. The last test drives
 * the view's custom text selection menu by hand.
 */
package com.dorrobex.moduleSuperView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrobex.moduleSuperView.view.CustomActionWebView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SuperViewApiTest {

    /**
     * A rect with all four values and two action titles, used by more than one test.
     */
    private static final String OPEN = "{\"url\":\"file:///android_asset/widget/page.html\","
            + "\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":400},\"actions\":[\"Copy\",\"Search\"]}";

    private Activity activity;
    private SuperViewApi api;
    private ViewGroup content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new SuperViewApi(new UZWebView(activity));
        // android.R.id.content is the frame that addContentView adds to, and the stub's
        // insertViewToCurWindow goes through addContentView.
        content = activity.findViewById(android.R.id.content);
    }

    private CustomActionWebView open(String params) throws Exception {
        api.jsmethod_openWebView(new UZModuleContext(activity, params));
        // Takes the last child, because each insert is added at the end of the frame.
        return (CustomActionWebView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void openWebViewInsertsViewAtRectAndLoadsPageThenReusesIt() throws Exception {
        CustomActionWebView view = open(OPEN);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(400, params.height);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals("file:///android_asset/widget/page.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        // A second open with only x and y is expected to reuse the same view instead of adding a
        // new one; w and h fall back to MATCH_PARENT, the default in ResourcesConfig.
        assertSame(view, open("{\"rect\":{\"x\":5,\"y\":6}}"));
        assertEquals(1, content.getChildCount());
        params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        assertEquals(5, params.leftMargin);
        assertEquals(6, params.topMargin);
    }

    @Test
    public void execWebJsRunsScriptInOpenedPageOnly() throws Exception {
        // Calling execWebJs before any open is expected to add no view and throw nothing.
        api.jsmethod_execWebJs(new UZModuleContext(activity, "{\"pageParam\":\"alert(1)\"}"));
        assertEquals(0, content.getChildCount());
        CustomActionWebView view = open(OPEN);
        // Opening the page runs no script; only execWebJs does, passing pageParam on unchanged.
        assertNull(shadowOf(view).getLastEvaluatedJavascript());
        api.jsmethod_execWebJs(new UZModuleContext(activity, "{\"pageParam\":\"document.title='x'\"}"));
        assertEquals("document.title='x'", shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void choosingActionAnswersOpenCallWithTitleAndSelectedText() throws Exception {
        UZModuleContext call = new UZModuleContext(activity, OPEN);
        api.jsmethod_openWebView(call);
        CustomActionWebView view = (CustomActionWebView) content.getChildAt(0);
        // A plain Callback, not a Callback2; because OPEN has actions, the view wraps it in
        // ActionCallback, which clears the menu and adds "Copy" as id 0 and "Search" as id 1.
        ActionMode mode = view.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { }
        }, ActionMode.TYPE_FLOATING);
        Menu menu = mode.getMenu();
        assertEquals(2, menu.size());
        assertEquals("Copy", menu.getItem(0).getTitle().toString());
        // Id 1 is "Search". Clicking it makes the view evaluate window.getSelection() and wait for
        // the result.
        menu.performIdentifierAction(1, 0);
        ShadowWebView page = shadowOf(view);
        // The shadow doesn't run the script, so the test passes in the JSON-encoded string that
        // the page would return. ActionCallback parses it as the array ["chosen words"] and takes
        // the first item.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"chosen words\"");
        // The choice is expected on the queue of the openWebView call itself.
        assertEquals("{\"type\":\"Search\",\"data\":\"chosen words\"}", call.answers.poll().toString());
    }
}
