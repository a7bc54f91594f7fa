/*
 * Exercises the app's ad flow: once the "tend" count of thumbnails is drawn, the gallery starts
 * AdWaitActivity with request code 789, and that screen's RESULT_OK shows the preloaded ad, which
 * leaves AdManager with no loaded ad. AdManager keeps its ads in static fields such as adMobAd and
 * facebookAd. Tests therefore choose a network with setAdType and play user clicks through
 * listeners read by reflection. Each test first empties the remote path, so launch applies the
 * built-in settings.
 */
package com.QuateNor.London.City.Wallpaper;

import static com.QuateNor.London.City.Wallpaper.WallpaperActivityTest.launch;
import static com.QuateNor.London.City.Wallpaper.WallpaperActivityTest.prefs;
import static com.QuateNor.London.City.Wallpaper.WallpaperActivityTest.storeRemote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * The in-process database is one map for the whole process, so a value another test stored at
     * REMOTE_PATH would otherwise carry into this one; storing null removes it.
     */
    @Before
    public void builtInSettings() {
        storeRemote(null);
    }

    /* Shows as many thumbnails as the settings' "tend", the count after which a gallery ad is due. */
    static void showThumbnails(WallpaperActivity activity) {
        Gallery gallery = activity.findViewById(R.id.zelda);
        activity.counter = 0;
        // With built-in settings "tend" is 5, so the loop makes five getView calls; a missing key
        // reads as 0 and makes none.
        for (long i = prefs().getLong("tend", 0); i > 0; i--) {
            gallery.getAdapter().getView(0, null, gallery);
        }
    }

    static AdListener adMobListener() {
        // Reads AdManager's private static adMobAd, then that object's private listener field,
        // giving the AdListener that AdManager registered; ReflectionHelpers throws if either
        // field is renamed.
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AdManager.class, "adMobAd"), "listener");
    }

    /* The activity started the wait screen for its milliseconds; when it returns OK the ad is shown. */
    static void assertAdShownAfterWait(Activity activity, long milliseconds) {
        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AdWaitActivity.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(789, wait.requestCode);
        assertEquals(milliseconds, wait.intent.getLongExtra("waitMillis", 0));
        // Delivers RESULT_OK to the activity, the point at which the ad is shown; showing consumes
        // the loaded ad, so isAdLoaded turns false.
        shadowOf(activity).receiveResult(wait.intent, Activity.RESULT_OK, new Intent());
        assertFalse(AdManager.isAdLoaded());
    }

    /* Every "tend" thumbnails the preloaded ad is shown after the first wait. */
    @Test
    public void galleryShowsPreloadedAdAfterWaitEveryTendThumbnails() {
        WallpaperActivity activity = launch();
        assertTrue(AdManager.isAdLoaded());
        showThumbnails(activity);
        assertEquals(1, prefs().getLong("strands", 0));
        assertEquals(1, prefs().getLong("liaison", 0));
        // 2000 is the first entry of the built-in "concealed" setting "2000,1000"; the rate screen
        // waits the second entry, 1000.
        assertAdShownAfterWait(activity, 2000);
    }

    @Test
    public void noGalleryAdOnceTheUserWentToRate() {
        // Set before launch to the value the rate button leaves; with it in place the gallery
        // starts no wait screen.
        prefs().edit().putLong("businesses", 1).commit();
        WallpaperActivity activity = launch();
        showThumbnails(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /* Clicks on AdMob and Audience Network ads count for today,
       and from the third click on, no gallery ad is shown. */
    @Test
    public void adClicksCountForTodayAndStopGalleryAdsAtThree() {
        WallpaperActivity activity = launch();
        adMobListener().onAdLeftApplication();
        // Switching to facebook and loading creates the facebookAd whose listener is read by
        // reflection next.
        AdManager.setAdType("facebook");
        AdManager.loadAd("placement", activity);
        InterstitialAdListener facebookListener = ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(AdManager.class, "facebookAd"), "listener");
        facebookListener.onAdClicked(null);
        assertEquals(2, AdManager.getTodayClickCount(activity));
        facebookListener.onAdClicked(null);
        assertEquals(3, AdManager.getTodayClickCount(activity));
        showThumbnails(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /* One API over the three networks, chosen in any case; an unknown type loads nothing. */
    @Test
    public void adManagerLoadsThroughTheChosenNetwork() {
        Activity activity = launch();
        // launch already preloaded an ad; resetLoadCount clears that state, so each load below is
        // judged on its own.
        AdManager.resetLoadCount();
        assertFalse(AdManager.isAdLoaded());
        // The mixed case of these names shows that setAdType matches types without regard to case;
        // the type goes into each assertion's message to name a failing network.
        for (String type : new String[] {"AdMob", "FACEBOOK", "ironSource"}) {
            AdManager.setAdType(type);
            AdManager.loadAd("unit", activity);
            assertTrue(type, AdManager.isAdLoaded());
        }
        AdManager.setAdType("facebook");
        AdManager.destroyAd();
        assertFalse(AdManager.isAdLoaded());

        AdManager.setAdType("other");
        AdManager.loadAd("unit", activity);
        assertFalse(AdManager.isAdLoaded());
    }

    /* The wait screen shows its text full screen and returns RESULT_OK after its wait. */
    @Test
    public void waitScreenReturnsOkAfterItsMilliseconds() {
        // The extra is put as a long because getLongExtra returns its default for an int extra of
        // the same name.
        Intent intent = new Intent().putExtra("waitMillis", 2000L);
        long started = SystemClock.uptimeMillis();
        AdWaitActivity wait = Robolectric.buildActivity(AdWaitActivity.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Please wait, ad is loading...", ((TextView) layout.getChildAt(0)).getText().toString());
        assertTrue((wait.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Robolectric's paused main looper moves SystemClock only when idled, so subtracting the
        // time setup already took idles to 1999 ms after start; with none spent this is
        // idleFor(1999).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + 1999 - SystemClock.uptimeMillis()));
        assertFalse(wait.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(wait.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());
    }
}
