/*
 * Exposes one permission-name string as a constant nested under Manifest.permission.
 */
package com.QuateNor.London.City.Wallpaper;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.QuateNor.London.City.Wallpaper.permission.C2D_MESSAGE";
    }
}
