/*
 * Loads font files from the app assets once and keeps them in a map keyed by asset path, so views
 * that share a font reuse one Typeface.
 */
package in.stranger.english.hindi.translators.ltd.customfont;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceLoader {
    private static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    static Typeface typeface;

    public static Typeface loadTypeface(String filePath, Context context) {
        try {
            typeface = cache.get(filePath);
            if (typeface != null) {
                return typeface;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return typeface;
        }

        try {
            typeface = Typeface.createFromAsset(context.getAssets(), filePath);
            cache.put(filePath, typeface);
        } catch (Exception e) {
            // A failure returns null and is not cached, so a later call with the same path tries
            // the asset again.
            return null;
        }
        return typeface;
    }
}
