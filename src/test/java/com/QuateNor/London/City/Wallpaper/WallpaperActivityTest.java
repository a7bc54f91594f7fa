/*
 * Tests the gallery screen and holds helpers that the other test classes share. A launch copies
 * the settings at REMOTE_PATH into the "LondonCityWallpaper" preferences under their own keys, or
 * writes the built-in settings there when the path is empty. It also adds 1 to "horrible" and
 * zeroes counters such as "strands". The set and download buttons each add to counters, store a
 * message under "goals" and start the rate screen. The remote database is one map shared by the
 * whole process, so tests fill or empty it with storeRemote before launching.
 */
package com.QuateNor.London.City.Wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    /**
     * Tests reach the app's settings only if this matches the path the app reads them from.
     */
    static final String REMOTE_PATH = "VCLondonCityWallpaper";

    static WallpaperActivity launch() {
        return Robolectric.buildActivity(WallpaperActivity.class).setup().get();
    }

    static SharedPreferences prefs() {
        // This is the same file the app keeps its settings and counters in; Robolectric gives each
        // test a fresh application, so the file starts empty.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LondonCityWallpaper", Context.MODE_PRIVATE);
    }

    static void assertRatingStarted(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), started.getComponent().getClassName());
    }

    static void storeRemote(ConfigValues config) {
        // null removes the path, leaving the database empty for the next launch.
        FirebaseDatabase.getInstance().getReference(REMOTE_PATH).setValue(config);
    }

    static ConfigValues readRemote() {
        ConfigValues[] read = new ConfigValues[1];
        FirebaseDatabase.getInstance().getReference(REMOTE_PATH).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(ConfigValues.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // read[0] is set before the return only because addListenerForSingleValueEvent answers
        // within the call in the in-process database; a later answer would leave null here.
        return read[0];
    }

    static ConfigValues remoteConfig() {
        // Each field pairs with a preference key checked in remoteSettingsReplaceBuiltInOnes, for
        // example a_firearm with "saatvik" and e_locality with "tend"; c_socialism stays 100, and
        // rollAboveRemoteRolloutSwitchesGalleryAdsOff shows that 0 zeroes "does" and "action".
        ConfigValues config = new ConfigValues();
        config.a_firearm = "facebook";
        config.b_basis = "remote-placement";
        config.c_socialism = 100;
        config.d_frameworks = 4;
        config.e_locality = 7;
        config.f_romantic = 3;
        config.g_engines = 2;
        config.h_powered = "AD";
        config.i_duluth = "publisher";
        config.j_republican = "3000,500";
        config.k_balasingam = "Someone";
        return config;
    }

    /* The launcher starts the gallery of the thumbnails in R.array.issues. */
    @Test
    public void startOpensGalleryOfThumbnails() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.QuateNor.London.City.Wallpaper");
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, launch).setup().get();
        Gallery gallery = activity.findViewById(R.id.zelda);
        String[] thumbnails = activity.getResources().getStringArray(R.array.issues);
        assertEquals(thumbnails.length, gallery.getCount());
        for (int i = 0; i < thumbnails.length; i++) {
            // Each position's view is built with no view to reuse, and its drawable must come from
            // the resource named by the same entry of R.array.issues.
            ImageView thumbnail = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            assertEquals(activity.getResources().getIdentifier(thumbnails[i], "drawable", activity.getPackageName()),
                    shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        }
    }

    /* A selected thumbnail's wallpaper is decoded off the main thread into the preview;
       a newer selection cancels the load still waiting, so its late result never shows. */
    @Test
    public void selectingThumbnailPreviewsItsWallpaperAndCancelsTheOlderLoad() {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work goes into loads instead of running, so the test decides when and in what
        // order each load runs.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        WallpaperActivity activity = launch();
        Gallery gallery = activity.findViewById(R.id.zelda);
        gallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Reversed, the newer load runs first and the older one last, so the preview would end on
        // the older wallpaper if its cancelled result were still shown.
        Collections.reverse(loads);
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = activity.findViewById(R.id.roxy);
        assertEquals(100, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }

    /* The set button puts the selected wallpaper on the device and opens the rate screen. */
    @Test
    public void setButtonSetsWallpaperCountsAndOpensRating() {
        WallpaperActivity activity = launch();
        // R.id.ascii is the set button and acts on the selected thumbnail, position 0 after
        // launch.
        activity.findViewById(R.id.ascii).performClick();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // The shadow WallpaperManager keeps the bitmap the app set, so its width shows which image
        // was set.
        assertEquals(90, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, prefs().getLong("exhibited", 0));
        assertEquals(1, prefs().getLong("exposing", 0));
        assertEquals("Your wallpaper is set successfully.", prefs().getString("goals", null));
        assertRatingStarted(activity);
    }

    /* The download button copies the wallpaper to Download/<app folder> and registers it. */
    @Test
    public void downloadButtonCopiesWallpaperRegistersItAndOpensRating() throws Exception {
        WallpaperActivity activity = launch();
        activity.findViewById(R.id.forms).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "London City Wallpaper/london1.jpg");
        // Byte equality with the raw resource shows the file is copied as stored, not decoded and
        // re-encoded.
        assertArrayEquals(activity.getResources().openRawResource(R.drawable.london1).readAllBytes(),
                Files.readAllBytes(saved.toPath()));
        // The first insert recorded by the shadow content resolver is the MediaStore entry for the
        // file, with the file's path in the DATA column.
        ContentValues inserted = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), inserted.getAsString(MediaStore.Images.Media.DATA));
        assertEquals(1, prefs().getLong("clinically", 0));
        assertEquals(1, prefs().getLong("they", 0));
        assertEquals("Your wallpaper is downloaded at Download/London City Wallpaper.", prefs().getString("goals", null));
        assertRatingStarted(activity);
    }

    /* A download that cannot be written reports no download. */
    @Test
    public void downloadThatCannotBeWrittenReportsNoDownload() throws Exception {
        WallpaperActivity activity = launch();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The Downloads folder is made first so a plain file can take the app folder's name; with
        // a file there, the folder cannot be created and the copy fails.
        downloads.mkdirs();
        new File(downloads, "London City Wallpaper").createNewFile();
        activity.findViewById(R.id.forms).performClick();
        assertEquals(0, prefs().getLong("clinically", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /* Each start writes the built-in settings, counts the start and resets the session counters. */
    @Test
    public void startWritesBuiltInSettingsAndResetsSessionCounters() {
        // This class has no @Before, so the test empties the remote path itself.
        storeRemote(null);
        // Counters get nonzero values before launch so that their reset to 0 can be seen.
        prefs().edit().putLong("horrible", 3).putLong("strands", 2).putLong("manohar", 1)
                .putLong("exhibited", 4).putLong("clinically", 1).putLong("interact", 2).commit();
        launch();
        SharedPreferences prefs = prefs();
        // 3 becomes 4 because each start adds 1 to "horrible".
        assertEquals(4, prefs.getLong("horrible", 0));
        for (String counter : new String[] {"strands", "manohar", "exhibited", "clinically", "interact"}) {
            // The default -1 tells a counter written as 0 apart from one that is simply absent.
            assertEquals(counter, 0, prefs.getLong(counter, -1));
        }
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("admob", prefs.getString("saatvik", null));
        assertEquals(context.getString(R.string.wall), prefs.getString("hayes", null));
        assertEquals(100, prefs.getLong("vocals", 0));
        assertEquals(2, prefs.getLong("does", 0));
        assertEquals(5, prefs.getLong("tend", 0));
        assertEquals(2, prefs.getLong("action", 0));
        assertEquals(1, prefs.getLong("grow", 0));
        assertEquals("RATE", prefs.getString("marines", null));
        assertEquals("both", prefs.getString("fischer", null));
        assertEquals("QuateNor", prefs.getString("vaikunth", null));
        assertEquals("2000,1000", prefs.getString("concealed", null));
    }

    /* Settings stored in the remote database replace the built-in ones. */
    @Test
    public void remoteSettingsReplaceBuiltInOnes() {
        storeRemote(remoteConfig());
        launch();
        SharedPreferences prefs = prefs();
        assertEquals("facebook", prefs.getString("saatvik", null));
        assertEquals("remote-placement", prefs.getString("hayes", null));
        assertEquals(4, prefs.getLong("does", 0));
        assertEquals(7, prefs.getLong("tend", 0));
        assertEquals(3, prefs.getLong("action", 0));
        assertEquals(2, prefs.getLong("grow", 0));
        assertEquals("AD", prefs.getString("marines", null));
        assertEquals("publisher", prefs.getString("fischer", null));
        assertEquals("Someone", prefs.getString("vaikunth", null));
        assertEquals("3000,500", prefs.getString("concealed", null));
    }

    @Test
    public void builtInSettingsAreWrittenToAnEmptyRemoteDatabase() {
        // An empty remote path makes launch write the built-in settings there, which readRemote
        // then reads back.
        storeRemote(null);
        launch();
        ConfigValues stored = readRemote();
        assertEquals("admob", stored.a_firearm);
        assertEquals(100, stored.c_socialism);
        assertEquals(5, stored.e_locality);
        assertEquals("2000,1000", stored.j_republican);
    }

    @Test
    public void rollAboveRemoteRolloutSwitchesGalleryAdsOff() {
        ConfigValues config = remoteConfig();
        // With c_socialism 0 the rest of remoteConfig is kept, yet "does" and "action" read 0 even
        // though the config gives them 4 and 3.
        config.c_socialism = 0;
        storeRemote(config);
        launch();
        assertEquals(0, prefs().getLong("does", -1));
        assertEquals(0, prefs().getLong("action", -1));
    }
}
