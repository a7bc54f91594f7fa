package com.QuateNor.London.City.Wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /* Job 1: the launcher starts the gallery of the thumbnails in R.array.issues. */
    @Test
    public void startOpensGalleryOfThumbnails() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.QuateNor.London.City.Wallpaper");
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, launch).setup().get();
        Gallery gallery = activity.findViewById(R.id.zelda);
        String[] thumbnails = activity.getResources().getStringArray(R.array.issues);
        assertEquals(thumbnails.length, gallery.getCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            assertEquals(activity.getResources().getIdentifier(thumbnails[i], "drawable", activity.getPackageName()),
                    shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        }
    }
}
