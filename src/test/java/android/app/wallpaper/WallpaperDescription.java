// Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
// its methods, and the SDK 35 framework that the tests run on lacks it, so every WallpaperManager
// call would fail to load. Nothing uses it on SDK 35.
package android.app.wallpaper;

/**
 * Public, final and empty: only its fully qualified name has to resolve when classes load.
 */
public final class WallpaperDescription {
}
