package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app engine's application delegate: the engine creates a module's delegate
 * and calls these hooks as the app and its Activity start, resume, pause and finish.
 */
public abstract class ApplicationDelegate {

    public abstract void onApplicationCreate(Context context, AppInfo info);

    public abstract void onActivityResume(Activity activity, AppInfo info);

    public abstract void onActivityPause(Activity activity, AppInfo info);

    public abstract void onActivityFinish(Activity activity, AppInfo info);

    public abstract boolean supportMulti();
}
