package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app engine's call context: the JSON params of one JS call to a module method,
 * and the answers that the module sends back, queued here for the caller (the page) to read.
 */
public class UZModuleContext extends JSONObject {

    private final Context context;
    public final BlockingQueue<JSONObject> answers = new LinkedBlockingQueue<JSONObject>();
    public final BlockingQueue<JSONObject> errors = new LinkedBlockingQueue<JSONObject>();

    public UZModuleContext(Context context, String params) throws JSONException {
        super(params);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The strings of the named array param, or null when the call has no such array.
     */
    public List<String> optArray(String name) {
        JSONArray array = optJSONArray(name);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public void success(JSONObject ret) {
        success(ret, true);
    }

    /**
     * deleteCallback tells the page whether more answers follow; this host queues every answer.
     */
    public void success(JSONObject ret, boolean deleteCallback) {
        answers.add(ret);
    }

    public void error(JSONObject err) {
        errors.add(err);
    }
}
