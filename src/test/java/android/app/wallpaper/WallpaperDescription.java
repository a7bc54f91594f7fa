// A fix to the test host, not a part of the app: Robolectric 4.18.1's WallpaperManager shadow names
// this class, which Android has only from SDK 36. On SDK 35 it is missing, and without it every
// WallpaperManager call fails with NoClassDefFoundError. Empty, it lets the shadow load.
package android.app.wallpaper;

/**
 * Package and name must stay exactly these for the shadow to resolve the class.
 */
public class WallpaperDescription {
}
