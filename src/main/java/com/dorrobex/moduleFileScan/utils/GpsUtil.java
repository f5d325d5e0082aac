/*
 * Reports whether the GPS provider is on and opens the system location settings. After that, it
 * answers the context of the latest jumpGpsSetting call each time the secure LOCATION_MODE setting
 * changes. One static instance holds the app context, that latest module context and the
 * LocationManager, and the observer reads the last two.
 */
package com.dorrobex.moduleFileScan.utils;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.provider.Settings;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理GPS状态
 */
public class GpsUtil {

    private Context context;

    private static GpsUtil mInstance;

    /**
     * Replaced by each jumpGpsSetting call, so only the newest caller gets change notifications.
     */
    private UZModuleContext uzModuleContext;

    private LocationManager mLocationManager;

    public GpsUtil(Context context) {
        this.context = context;
    }

    public static GpsUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GpsUtil(context);
        }
        return mInstance;
    }

    /**
     * 监听gps状态
     */
    private final ContentObserver mGpsMonitor = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Reads the provider state at the moment of the change; data is true when GPS is
            // enabled, whatever the new location mode value is.
            boolean enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            JSONObject result = new JSONObject();

            try {
                result.put("status", true);
                result.put("data",enabled);
                // Sent once per setting change, so one jumpGpsSetting call can receive several
                // answers.
                uzModuleContext.success(result);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    };

    /**
     * 跳转gps设置
     */
    public void jumpGpsSetting(UZModuleContext moduleContext) {
        // Both fields are set before the observer is registered, because onChange reads them. The
        // earlier registration is removed first, so repeated calls keep a single one.
        uzModuleContext = moduleContext;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Each change of the system's location setting answers this call with the GPS state.
        context.getContentResolver().unregisterContentObserver(mGpsMonitor);
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_MODE), false, mGpsMonitor);
        // No answer is sent here; results arrive only from the observer when the setting changes.
        uzModuleContext.getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 检查GPS是否启用
     *
     * @param moduleContext
     */
    public void checkGpsOpen(UZModuleContext moduleContext) {
        // Answers this call only: the field stays the jumpGpsSetting call's, which the observer
        // answers.
        // Fetched on each check; the observer also uses this field.
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        JSONObject result = new JSONObject();

        try {
            result.put("status", true);
            result.put("data",enabled);
            moduleContext.success(result);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
