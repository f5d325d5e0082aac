/*
 * Exposes file listing, content-URI path resolution and GPS checks to the hybrid app's script
 * side. Each jsmethod_ call receives a UZModuleContext, and the answer goes back through that
 * context's success or error callbacks. The two file calls start a new thread per call and
 * delegate to the shared FileScan instance. The GPS calls run on the calling thread and delegate
 * to the shared GpsUtil instance. ResourcesConfig turns a call's options into the file types and
 * sort order that FileScan queries with.
 */
package com.dorrobex.moduleFileScan;

import android.util.Log;

import com.dorrobex.moduleFileScan.config.ResourcesConfig;
import com.dorrobex.moduleFileScan.utils.FileScan;
import com.dorrobex.moduleFileScan.utils.GpsUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class APIFileScan extends UZModule {

    /**
     * Reassigned from FileScan.getInstance on every file call; that instance keeps the context it
     * was first created with.
     */
    private FileScan mediaScanner;
    private GpsUtil gpsUtil;

    public APIFileScan(UZWebView webView) {
        super(webView);
    }

    /**
     * 打开文件管理，获取文件列表
     * @param moduleContext
     */
    public void jsmethod_openFileScan(final UZModuleContext moduleContext){
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // Built fresh per call, and kept local, so the fileType and orderBy options of
                    // this call are the ones used even when calls run at once.
                    final ResourcesConfig resourcesConfig = new ResourcesConfig(moduleContext, getWidgetInfo());
                    mediaScanner = FileScan.getInstance(moduleContext.getContext());
                    mediaScanner.openFileScan(resourcesConfig);
                } catch (Exception e){
                    // Failures that reach here, such as errors while building the options, are
                    // only logged, so no callback fires for them.
                    Log.w("fileScan",e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 根据不受控访问的流文件获取实实在在的文件路径
     * @param moduleContext
     */
    public void jsmethod_streamToAbsolutePath(final UZModuleContext moduleContext){
        new Thread(new Runnable(){
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try{
                    List<String> streamPath = moduleContext.optArray("streamPath");
                    // A missing streamPath is answered through success with status false and a
                    // message, not through error.
                    if(moduleContext.isNull("streamPath")){
                        result.put("status",false);
                        result.put("msg","请传入文件路径");
                        moduleContext.success(result);
                        return;
                    }
                    mediaScanner = FileScan.getInstance(moduleContext.getContext());
                    mediaScanner.streamToAbsolutePath(moduleContext, streamPath);
                } catch (JSONException e){
                    Log.w("fileScan",e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 跳转到手机的GPS设置页面
     * @param moduleContext
     */
    public void jsmethod_jumpGpsSetting(final UZModuleContext moduleContext){
        // Created on the first GPS call; GpsUtil.getInstance returns the same static instance
        // after its first call.
        if(gpsUtil == null){
            gpsUtil = GpsUtil.getInstance(moduleContext.getContext());
        }
        gpsUtil.jumpGpsSetting(moduleContext);
    }

    /**
     * 检查GPS是否打开
     * @param moduleContext
     */
    public void jsmethod_checkGpsOpen(final UZModuleContext moduleContext){
        if(gpsUtil == null){
            gpsUtil = GpsUtil.getInstance(moduleContext.getContext());
        }
        gpsUtil.checkGpsOpen(moduleContext);
    }

}
