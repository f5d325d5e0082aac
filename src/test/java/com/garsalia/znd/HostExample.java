/*
 * Runs both modules from start to finish in a single Robolectric test, printing each call and its
 * answer instead of asserting anything. The order of steps matters: the media store is registered
 * and filled before openFileScan, and jumpGpsSetting's answer is only read after location has
 * changed. addMedia is public and static so that APIFileScanTest can use it to create its files.
 */
package com.garsalia.znd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.dorrobex.moduleFileScan.APIFileScan;
import com.dorrobex.moduleFileScan.EasDelegate;
import com.dorrobex.moduleSuperView.SuperViewApi;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import device.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the app engine's part on an Activity under Robolectric. It creates the page's
 * UZWebView, the fileScan delegate and both modules, registers the device's media store with a
 * few files, then calls each JS method as a page would and prints each answer.
 * Run with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private Activity activity;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new EasDelegate().onApplicationCreate(activity.getApplication(), new AppInfo());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        UZWebView page = new UZWebView(activity);
        APIFileScan fileScan = new APIFileScan(page);
        SuperViewApi superView = new SuperViewApi(page);

        File files = activity.getFilesDir();
        addMedia(activity, new File(files, "holiday.jpg"), "image/jpeg", 2048);
        Uri clip = addMedia(activity, new File(files, "clip.mp4"), "video/mp4", 4096);
        addMedia(activity, new File(files, "portrait.jpg"), "image/jpeg", 1024);

        UZModuleContext call = call("openFileScan", "{\"fileType\":[\"image/jpeg\",\"video/mp4\"],\"orderBy\":\"desc\"}");
        fileScan.jsmethod_openFileScan(call);
        print(call);

        // File.toURI gives a file: URI, so the first entry goes down the file-scheme path.
        String photo = new File(files, "holiday.jpg").toURI().toString();
        call = call("streamToAbsolutePath", "{\"streamPath\":[\"" + photo + "\",\"" + clip + "\",\"content://nowhere/1\"]}");
        fileScan.jsmethod_streamToAbsolutePath(call);
        print(call);

        call = call("checkGpsOpen", "{}");
        fileScan.jsmethod_checkGpsOpen(call);
        print(call);

        call = call("jumpGpsSetting", "{}");
        fileScan.jsmethod_jumpGpsSetting(call);
        System.out.println("  started: " + shadowOf(activity).getNextStartedActivity());
        System.out.println("  (the user turns location off in the settings page)");
        // The settings call is answered only after this change, so print waits up to five seconds
        // for it.
        shadowOf(activity.getSystemService(LocationManager.class)).setLocationEnabled(false);
        print(call);

        call = call("openWebView", "{\"url\":\"https://example.com/\",\"rect\":{\"x\":0,\"y\":80,\"w\":720,\"h\":1000},"
                + "\"actions\":[\"Translate\",\"Note\"]}");
        superView.jsmethod_openWebView(call);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // getChildAt(0) works because a bare Activity's content frame is empty until openWebView
        // adds its view.
        System.out.println("  inserted: " + content.getChildAt(0) + " loading "
                + shadowOf((android.webkit.WebView) content.getChildAt(0)).getLastLoadedUrl());

        call = call("execWebJs", "{\"pageParam\":\"document.body.style.background='#eee'\"}");
        superView.jsmethod_execWebJs(call);
        // The shadow only records the script; it doesn't run it.
        System.out.println("  ran in the page: "
                + shadowOf((android.webkit.WebView) content.getChildAt(0)).getLastEvaluatedJavascript());
    }

    /** Writes a file of size bytes and adds it to the media store, as the device would. */
    public static Uri addMedia(Context context, File file, String mimeType, int size) throws IOException {
        // try-with-resources closes the stream before the row is added, so the file's length is
        // exactly size zero bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        // _data holds the path, which ContentUriUtils reads back for content URIs.
        values.put(MediaStore.Files.FileColumns.DATA, file.getPath());
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Files.FileColumns.SIZE, size);
        values.put(MediaStore.Files.FileColumns.TITLE, file.getName());
        // date_added is in seconds, matching the createTime that the scan test expects.
        values.put(MediaStore.Files.FileColumns.DATE_ADDED, file.lastModified() / 1000);
        return context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    private UZModuleContext call(String method, String params) throws Exception {
        System.out.println(method + " " + params);
        return new UZModuleContext(activity, params);
    }

    private static void print(UZModuleContext call) throws InterruptedException {
        // If no answer comes within five seconds, the line prints the first queued error, or null
        // if there is none.
        Object answer = call.answers.poll(5, TimeUnit.SECONDS);
        System.out.println("  answer: " + (answer != null ? answer : "error " + call.errors.poll()));
    }
}
