/*
 * Reads one call's options into the MIME types and sort direction used for the media query, and
 * keeps the calling context so the result can be sent back to it.
 */
package com.dorrobex.moduleFileScan.config;

import android.graphics.Bitmap;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ResourcesConfig {

    private UZWidgetInfo widgetInfo;
    private Bitmap bgBitmap;
    public UZModuleContext uzModuleContext;
    public String[] fileTypes;
    public String orderBy;

    /**
     * A missing fileType array, an empty one, or one whose entries all fail to read defaults to
     * JPEG images only.
     */
    public ResourcesConfig(UZModuleContext uzContext, UZWidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        uzModuleContext = uzContext;
        JSONArray fileType = uzContext.optJSONArray("fileType");
        if(fileType != null){
            List<String> list = new ArrayList<String>();
            for(int i=0;i<fileType.length();i++){
                try {
                    // An entry that cannot be read as a string is skipped, so the remaining types
                    // still apply.
                    list.add(fileType.getString(i));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            if(list.size()>0){
                fileTypes = list.toArray(new String[list.size()]);
            } else {
                fileTypes = new String[]{"image/jpeg"};
            }
        } else {
            fileTypes = new String[]{"image/jpeg"};
        }

        // Only asc or desc, in any letter case, is kept; other text such as "newest" becomes desc.
        // FileScan appends this value to the query's sort clause.
        String order = uzContext.optString("orderBy","desc");
        if(order != null){
            if(order.equalsIgnoreCase("asc") || order.equalsIgnoreCase("desc")){
                orderBy = order;
            } else {
                orderBy = "desc";
            }
        }
    }

}
