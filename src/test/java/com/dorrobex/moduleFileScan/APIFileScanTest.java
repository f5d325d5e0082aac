package com.dorrobex.moduleFileScan;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.garsalia.znd.HostExample;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import device.MediaStoreProvider;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APIFileScanTest {

    /**
     * Gives a folder outside the app's files folder, so a file can have a path with no dot in it;
     * JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private APIFileScan api;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so it has a window and can
        // start other activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test registers a new provider, whose onCreate opens a new in-memory database, so
        // rows don't carry over between tests.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        api = new APIFileScan(new UZWebView(activity));
    }

    private Uri addMedia(String name, String mimeType, int size) throws IOException {
        return HostExample.addMedia(activity, new File(activity.getFilesDir(), name), mimeType, size);
    }

    /**
     * poll gives null after five seconds, so a missing answer fails at the next call on the result
     * instead of blocking the test.
     */
    private JSONObject answer(UZModuleContext call) throws InterruptedException {
        return call.answers.poll(5, SECONDS);
    }

    /**
     * No fileType is asked here, and the test expects only image/jpeg rows back: b.png is left out
     * by its type and noext because its path has no dot.
     */
    @Test
    public void openFileScanListsJpegsNewestFirstSkippingPathsWithoutDot() throws Exception {
        addMedia("a.jpg", "image/jpeg", 3);
        addMedia("b.png", "image/png", 4);
        // The app's files folder has dots in its path: this one has none.
        HostExample.addMedia(activity, tmp.newFile("noext"), "image/jpeg", 5);
        addMedia("C.JPG", "image/jpeg", 6);
        UZModuleContext call = new UZModuleContext(activity, "{}");
        api.jsmethod_openFileScan(call);
        JSONObject result = answer(call);
        assertTrue(result.getBoolean("status"));
        JSONArray data = result.getJSONArray("data");
        assertEquals(2, data.length());
        JSONObject first = data.getJSONObject(0);
        // C.JPG, the last file added, is expected first, and a.jpg second.
        assertEquals("C.JPG", first.getString("name"));
        assertEquals(new File(activity.getFilesDir(), "C.JPG").getPath(), first.getString("path"));
        // The extension is expected in lower case, so "C.JPG" gives ".jpg".
        assertEquals(".jpg", first.getString("fileType"));
        assertEquals(6, first.getLong("fileSize"));
        // createTime is expected as the file's lastModified in whole seconds, as a string: 5999 ms
        // gives "5".
        assertEquals(String.valueOf(new File(first.getString("path")).lastModified() / 1000), first.getString("createTime"));
        assertEquals("a.jpg", data.getJSONObject(1).getString("name"));
    }

    /**
     * Only the two asked types come back, so b.jpg is dropped; with "asc" they come in the order
     * they were added.
     */
    @Test
    public void openFileScanTakesAskedTypesAscending() throws Exception {
        addMedia("a.mp4", "video/mp4", 3);
        addMedia("b.jpg", "image/jpeg", 4);
        addMedia("c.png", "image/png", 5);
        UZModuleContext call = new UZModuleContext(activity,
                "{\"fileType\":[\"image/png\",\"video/mp4\"],\"orderBy\":\"asc\"}");
        api.jsmethod_openFileScan(call);
        JSONArray data = answer(call).getJSONArray("data");
        assertEquals(2, data.length());
        assertEquals("a.mp4", data.getJSONObject(0).getString("name"));
        assertEquals("c.png", data.getJSONObject(1).getString("name"));
    }

    @Test
    public void openFileScanAnswersStatusFalseWhenARowCannotBeRead() throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/jpeg");
        // Inserting straight into the table skips addMedia, so the row has no _data path and no
        // file on disk.
        activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        UZModuleContext call = new UZModuleContext(activity, "{}");
        api.jsmethod_openFileScan(call);
        // A failed scan is expected on the errors queue, while the answers queue stays empty.
        JSONObject error = call.errors.poll(5, SECONDS);
        assertFalse(error.getBoolean("status"));
        assertTrue(error.getString("msg").length() > 0);
        assertTrue(call.answers.isEmpty());
    }

    /**
     * Covers four cases: a file URI of a real file, the content URI that the media store gave
     * back, a file URI to a path that doesn't exist, and a content URI for an authority with no
     * provider.
     */
    @Test
    public void streamToAbsolutePathResolvesFileAndMediaUris() throws Exception {
        addMedia("Photo.JPG", "image/jpeg", 7);
        Uri media = addMedia("clip.mp4", "video/mp4", 9);
        String photo = new File(activity.getFilesDir(), "Photo.JPG").getPath();
        JSONArray paths = new JSONArray().put(Uri.fromFile(new File(photo)).toString()).put(media.toString())
                .put("file:///nowhere/gone.jpg").put("content://unknown.provider/files/1");
        UZModuleContext call = new UZModuleContext(activity, new JSONObject().put("streamPath", paths).toString());
        api.jsmethod_streamToAbsolutePath(call);
        JSONObject result = answer(call);
        assertTrue(result.getBoolean("status"));
        JSONArray data = result.getJSONArray("data");
        JSONObject file = data.getJSONObject(0);
        assertTrue(file.getBoolean("isTrans"));
        assertEquals("Photo.JPG", file.getString("name"));
        assertEquals(photo, file.getString("path"));
        assertEquals(".jpg", file.getString("fileType"));
        assertEquals(7, file.getLong("fileSize"));
        JSONObject content = data.getJSONObject(1);
        assertTrue(content.getBoolean("isTrans"));
        assertEquals(new File(activity.getFilesDir(), "clip.mp4").getPath(), content.getString("path"));
        assertEquals(".mp4", content.getString("fileType"));
        assertEquals(9, content.getLong("fileSize"));
        // An entry that can't be resolved is expected to hold isTrans alone, with no name, path or
        // size keys.
        assertEquals("{\"isTrans\":false}", data.getJSONObject(2).toString());
        assertEquals("{\"isTrans\":false}", data.getJSONObject(3).toString());
    }

    /**
     * Unlike the unreadable row above, a call with no streamPath is expected to come back on the
     * answers queue, with status false and a msg.
     */
    @Test
    public void streamToAbsolutePathWithoutPathsAnswersStatusFalse() throws Exception {
        UZModuleContext call = new UZModuleContext(activity, "{}");
        api.jsmethod_streamToAbsolutePath(call);
        JSONObject result = answer(call);
        assertFalse(result.getBoolean("status"));
        assertTrue(result.has("msg"));
    }

    /**
     * Each state uses its own call context, because each context queues only its own answers.
     */
    @Test
    public void checkGpsOpenAnswersGpsState() throws Exception {
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        UZModuleContext on = new UZModuleContext(activity, "{}");
        api.jsmethod_checkGpsOpen(on);
        assertEquals("{\"status\":true,\"data\":true}", answer(on).toString());
        shadowOf(locationManager).setLocationEnabled(false);
        UZModuleContext off = new UZModuleContext(activity, "{}");
        api.jsmethod_checkGpsOpen(off);
        assertEquals("{\"status\":true,\"data\":false}", answer(off).toString());
    }

    @Test
    public void jumpGpsSettingOpensSettingsAndAnswersWhenLocationChanges() throws Exception {
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(false);
        UZModuleContext call = new UZModuleContext(activity, "{}");
        api.jsmethod_jumpGpsSetting(call);
        // getNextStartedActivity gives the Intent that jumpGpsSetting started, or null if it
        // started none.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.getAction());
        UZModuleContext check = new UZModuleContext(activity, "{}");
        // A check made while the settings call is still waiting is expected to get its own answer,
        // false, and leave that call's queue alone.
        api.jsmethod_checkGpsOpen(check);
        assertEquals("{\"status\":true,\"data\":false}", answer(check).toString());
        // poll without a timeout returns at once, so this checks that no answer has come yet while
        // location is still off.
        assertNull(call.answers.poll());
        shadowOf(locationManager).setLocationEnabled(true);
        // The waiting jumpGpsSetting call is expected to answer only once location changes, and
        // then with the new state.
        assertEquals("{\"status\":true,\"data\":true}", answer(call).toString());
    }

    /**
     * Calls the hooks in the order an app goes through them; the test passes if none of them
     * throws and supportMulti is false.
     */
    @Test
    public void easDelegateHooksRunAndDenyMultipleInstances() {
        EasDelegate delegate = new EasDelegate();
        delegate.onApplicationCreate(activity.getApplication(), new AppInfo());
        delegate.onActivityResume(activity, new AppInfo());
        delegate.onActivityPause(activity, new AppInfo());
        delegate.onActivityFinish(activity, new AppInfo());
        assertFalse(delegate.supportMulti());
    }
}
