/*
 * Answers the module's two file calls with JSON. openFileScan queries the external MediaStore
 * files table for rows whose MIME type matches one of the configured types, sorted by row id in
 * the configured direction. It sends the calling context a list giving each file's name, path,
 * extension, size and added time. streamToAbsolutePath maps each given content URI to a file path
 * and reports, per URI, either the file's details or isTrans false. One static instance holds the
 * context through which the rows are queried.
 */
package com.dorrobex.moduleFileScan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorrobex.moduleFileScan.config.ResourcesConfig;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileScan {

    private Context context;

    private static FileScan mInstance;

    public FileScan(Context context) {
        this.context = context;
    }

    /**
     * The context given on the first call is kept for the life of the process; later arguments are
     * ignored.
     */
    public static FileScan getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FileScan(context);
        }
        return mInstance;
    }

    /**
     * 打开资源管理
     *
     * @param resourcesConfig 图库配置类
     */
    public void openFileScan(final ResourcesConfig resourcesConfig) throws JSONException {
        // Kept local so that each call answers its own context, even when calls run at once.
        final UZModuleContext uzModuleContext = resourcesConfig.uzModuleContext;
        JSONObject result = new JSONObject();
        //处理文件列表展示
        try {
            result.put("status", true);
            // When nothing matches, status true is still sent, with an empty data array.
            result.putOpt("data", getFileListData(resourcesConfig.fileTypes,resourcesConfig.orderBy));
            uzModuleContext.success(result);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("status", false);
            result.put("msg", e.getMessage());
            // Query failures, for example a missing column, are answered through error with status
            // false and the exception message.
            uzModuleContext.error(result);
        }
    }

    /**
     * 根据不受控访问的流文件获取实实在在的文件路径
     *
     * @param moduleContext 上下文对象
     * @param streamPath    流文件路径
     */
    public void streamToAbsolutePath(UZModuleContext moduleContext, List<String> streamPath) throws JSONException {
        JSONObject result = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Output keeps input order: the entry at index i describes streamPath[i], and a URI
            // that does not resolve still gets an entry.
            for (int i = 0; i < streamPath.size(); i++) {
                JSONObject data = new JSONObject();
                String fileUri = streamPath.get(i);
                // Resolution may yield null, which is reported as isTrans false rather than as an
                // error.
                String filePath = ContentUriUtils.getFilePath(moduleContext.getContext(), Uri.parse(fileUri));
                String fileType = null;
                if (filePath != null) {
                    File dirFile = new File(filePath);
                    // A path that resolves but names no existing file is also isTrans false; only
                    // matched files carry name, path, fileType and fileSize in bytes.
                    if (dirFile.exists() && filePath.lastIndexOf(".") != -1) {
                        // Extension includes the dot, for example "/a/B.JPG" gives ".jpg"; a path
                        // without a dot is marked isTrans false instead.
                        fileType = filePath.substring(filePath.lastIndexOf(".")).toLowerCase();
                        data.put("name", dirFile.getName());
                        data.put("path", filePath);
                        data.put("fileType", fileType);
                        data.put("fileSize", dirFile.length());
                        data.put("isTrans", true);
                    } else {
                        data.put("isTrans", false);
                    }
                } else{
                    data.put("isTrans", false);
                }
                jsonArray.put(data);
            }
            result.put("data", jsonArray);
            result.put("status", true);
            moduleContext.success(result, true);
        } catch (Exception e) {
            result.put("status", false);
            result.put("msg", e.getMessage());
            moduleContext.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 通过uri获取数据
     * @return
     * @throws JSONException
     */
    private JSONArray getFileListData(String[] fileTypes,String orderBy) throws JSONException {

        JSONArray jsonArray = new JSONArray();
        //查询的字段
        String[] projection = {
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DATE_ADDED
        };

        // Builds one "mime_type = ?" term per type, joined by OR, and fileTypes is passed as the
        // bound arguments. For {"image/jpeg", "video/mp4"} this gives "mime_type = ? OR mime_type
        // = ?". ResourcesConfig never supplies an empty array, so the clause is never empty.
        String selection = "";
        for (int i = 0; i < fileTypes.length; i++) {
            if (i != 0) selection = selection + " OR ";
            selection = selection + (MediaStore.Files.FileColumns.MIME_TYPE + " = ?");
        }

        // content://media/external/file
        ContentResolver contentResolver = context.getContentResolver();
        // Rows are sorted by _ID, not by DATE_ADDED. orderBy is concatenated into the sort clause,
        // and ResourcesConfig limits it to asc or desc.
        Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, fileTypes, MediaStore.Files.FileColumns._ID + " "+orderBy);
        try {
            //DATA字段
            int pathColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            //SIZE字段
            int sizeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            //TITLE字段
            int titleColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE);
            //CREATETIME字段
            int createTimeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //文件路径
                    String path = cursor.getString(pathColumnIndex);
                    //文件名称
                    String name = cursor.getString(titleColumnIndex);
                    //创建时间
                    String createTime = cursor.getString(createTimeColumnIndex);
                    // The last dot marks the extension, so "/sdcard/DCIM/IMG_1.JPG" gives ".jpg".
                    // Rows whose path has no dot are dropped, which can make the output shorter
                    // than the cursor.
                    int dotPosition = path.lastIndexOf(".");
                    if (dotPosition == -1) {
                        continue;
                    }
                    //文件类型
                    String fileType = path.substring(path.lastIndexOf(".")).toLowerCase();
                    //文件大小
                    long fileSize = cursor.getLong(sizeColumnIndex);

                    JSONObject data = new JSONObject();
                    // name comes from the TITLE column, not from the file name in path.
                    data.put("name", name);
                    data.put("path", path);
                    data.put("fileType", fileType);
                    data.put("fileSize", fileSize);
                    // DATE_ADDED holds seconds since the epoch, read here as text.
                    data.put("createTime", createTime);

                    jsonArray.put(data);

                }
            }
        } finally {
            // Closed on every path, also when reading a row throws.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return jsonArray;
    }

}
