/*
 * Checks the rate screen that the gallery opens after a wallpaper is set: its message and image,
 * which of the watch-ad and close buttons shows for the stored counters, where the rate button
 * leads, and how watch-ad goes through the wait screen. Tests first take the real intent from the
 * gallery, because launching the gallery resets counters, and only then edit preferences, which
 * the rate screen reads when it opens.
 */
package com.QuateNor.London.City.Wallpaper;

import static com.QuateNor.London.City.Wallpaper.WallpaperActivityTest.launch;
import static com.QuateNor.London.City.Wallpaper.WallpaperActivityTest.prefs;
import static com.QuateNor.London.City.Wallpaper.WallpaperActivityTest.storeRemote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    @Before
    public void builtInSettings() {
        storeRemote(null);
    }

    /* The intent the gallery starts the rate screen with once a wallpaper is set. */
    static Intent ratingIntentAfterSet() {
        WallpaperActivity gallery = launch();
        // R.id.ascii is the set button; its click stores the "goals" message and counters, then
        // starts the rate screen, whose intent is popped here.
        gallery.findViewById(R.id.ascii).performClick();
        return shadowOf(gallery).getNextStartedActivity();
    }

    static RatingActivity open(Intent intent) {
        return Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
    }

    static int imageResId(RatingActivity rating) {
        // getCreatedFromResId gives the drawable resource the image was set from, so tests compare
        // resource ids rather than pixels.
        return shadowOf(((ImageView) rating.findViewById(R.id.rate_5star_img)).getDrawable()).getCreatedFromResId();
    }

    /* The rate screen shows the stored message and the rate image, preloads an ad,
       and closes when the user comes back to it. */
    @Test
    public void rateScreenShowsMessageAndRateImageAndPreloadsAd() {
        ActivityController<RatingActivity> controller =
                Robolectric.buildActivity(RatingActivity.class, ratingIntentAfterSet()).setup();
        RatingActivity rating = controller.get();
        assertEquals("Your wallpaper is set successfully.", ((TextView) rating.findViewById(R.id.mighty)).getText().toString());
        assertEquals(R.drawable.dreamy, imageResId(rating));
        // After one set with built-in settings, watch-ad shows and close is hidden.
        assertEquals(View.VISIBLE, rating.findViewById(R.id.moist).getVisibility());
        assertEquals(View.GONE, rating.findViewById(R.id.inventory).getVisibility());
        assertTrue(AdManager.isAdLoaded());
        // AdManager holds the rate screen as its current activity, read by reflection from a
        // private static field.
        assertSame(rating, ReflectionHelpers.getStaticField(AdManager.class, "currentActivity"));
        controller.pause().resume();
        assertTrue(rating.isFinishing());
    }

    @Test
    public void closeButtonReplacesWatchAdAsCountersAllowAndImageFollowsRating() {
        Intent intent = ratingIntentAfterSet();
        // "does" 0 with "exhibited" 2 is one combination that swaps watch-ad for close; showing
        // close adds 1 to "interact".
        prefs().edit().putLong("does", 0).putLong("exhibited", 2).commit();
        RatingActivity rating = open(intent);
        assertEquals(View.GONE, rating.findViewById(R.id.moist).getVisibility());
        assertEquals(View.VISIBLE, rating.findViewById(R.id.inventory).getVisibility());
        assertEquals(1, prefs().getLong("interact", 0));
        rating.findViewById(R.id.inventory).performClick();
        assertTrue(rating.isFinishing());

        // A second combination of counters brings close back; these values stay for the opens that
        // follow.
        prefs().edit().putLong("does", 2).putLong("exhibited", 1).putLong("clinically", 1)
                .putLong("exposing", 6).putLong("they", 5).commit();
        assertEquals(View.VISIBLE, open(intent).findViewById(R.id.inventory).getVisibility());

        // Adding "manohar", which a watch-ad click sets, switches the image and hides close
        // despite the counters that showed it just above.
        prefs().edit().putLong("manohar", 1).commit();
        rating = open(intent);
        assertEquals(R.drawable.important, imageResId(rating));
        assertEquals(View.GONE, rating.findViewById(R.id.inventory).getVisibility());
    }

    /* The rate button opens the app's store page first, later the publisher page on even
       counts, else the gallery; the screen closes each time. */
    @Test
    public void rateButtonOpensStorePageThenPublisherPageOrGallery() {
        Intent intent = ratingIntentAfterSet();
        RatingActivity rating = open(intent);
        rating.findViewById(R.id.locating).performClick();
        Intent store = shadowOf(rating).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first click, with "businesses" still 0, opens the app's own store page by its
        // package name and sets "businesses" to 1.
        assertEquals("http://play.google.com/store/apps/details?id=com.QuateNor.London.City.Wallpaper", store.getDataString());
        assertEquals(1, prefs().getLong("businesses", 0));
        assertTrue(rating.isFinishing());

        rating = open(intent);
        rating.findViewById(R.id.locating).performClick();
        assertEquals(WallpaperActivity.class.getName(), shadowOf(rating).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rating.isFinishing());

        // "clinically" is what a download counts; at 1 the same button opens the publisher page
        // instead of the gallery.
        prefs().edit().putLong("clinically", 1).commit();
        rating = open(intent);
        rating.findViewById(R.id.locating).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=QuateNor", shadowOf(rating).getNextStartedActivity().getDataString());
        assertTrue(rating.isFinishing());
    }

    /* The watch-ad button counts and shows the loaded ad after the second wait. */
    @Test
    public void watchAdButtonCountsAndShowsAdAfterSecondWait() {
        RatingActivity rating = open(ratingIntentAfterSet());
        rating.findViewById(R.id.moist).performClick();
        assertEquals(1, prefs().getLong("manohar", 0));
        assertEquals(1, prefs().getLong("nissim", 0));
        // 1000 is the second entry of the built-in "concealed" value; the gallery waits the first
        // entry, 2000.
        AdManagerTest.assertAdShownAfterWait(rating, 1000);
    }

    @Test
    public void watchAdButtonClosesScreenOnceTheUserWentToRate() {
        Intent intent = ratingIntentAfterSet();
        prefs().edit().putLong("businesses", 1).commit();
        RatingActivity rating = open(intent);
        rating.findViewById(R.id.moist).performClick();
        // The default -1 shows that the key exists at 0, as launch left it, so this click was not
        // counted.
        assertEquals(0, prefs().getLong("manohar", -1));
        assertTrue(rating.isFinishing());
    }
}
