/*
 * Hooks into the platform's application and activity lifecycle with empty handlers for every
 * event, and reports false from supportMulti.
 */
package com.dorrobex.moduleFileScan;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class EasDelegate extends ApplicationDelegate {
	@Override
	public void onApplicationCreate(Context context, AppInfo info) {

	}

	@Override
	public void onActivityResume(Activity context, AppInfo info) {

	}

	@Override
	public void onActivityPause(Activity context, AppInfo info) {

	}

	@Override
	public void onActivityFinish(Activity context, AppInfo info) {

	}

	@Override
	public boolean supportMulti() {
		return false;
	}
}
