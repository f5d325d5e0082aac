package com.dorrobex.moduleFileScan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a stream URI into the path of the file behind it.
 */
public class ContentUriUtils {

    /**
     * A file URI gives its path, a content URI the _data column that its provider holds for it;
     * anything that can't be resolved gives null.
     */
    public static String getFilePath(Context context, Uri uri) {
        // File URIs skip the provider query, so the path comes back even when no file is there.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Any failure gives null: a missing provider gives a null cursor, and a missing _data
            // column throws and is caught.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the return inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
