/*
 * Picks a typeface for a text view from two layout attributes: the custom customFont attribute and
 * the standard android textStyle. applyFont reads both and passes them to getTypeface. getTypeface
 * compares the font name with two string resources, loads the matching asset file through
 * TypefaceLoader's cache and returns it, and applyFont then sets that typeface on the view.
 */
package in.stranger.english.hindi.translators.ltd.customfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import in.stranger.english.hindi.translators.ltd.R;

public class FontHelper {

    /**
     * Returns null when the name matches neither resource, when it is null (contentEquals then
     * throws and the catch swallows it), or when loading fails.
     */
    private static Typeface getTypeface(Context context, String customFont,int style) {
        Typeface font = null;

        try {

            if (customFont.contentEquals(context.getString(R.string.gujratifont))) {

                // Both branches load the same file, so this font looks the same whatever the
                // style.
                switch(style) {
                    case Typeface.BOLD:
                        font=TypefaceLoader.loadTypeface("guj.ttf", context);
                        break;
                    default:
                        font=TypefaceLoader.loadTypeface("guj.ttf", context);
                        break;
                }

            } else if(customFont.contentEquals(context.getString(R.string.orkney))){

                // A textStyle of 3, bold plus italic, falls through to the default branch.
                switch (style) {
                    case Typeface.NORMAL:
                        font = TypefaceLoader.loadTypeface("l1.otf", context);
                        break;
                    case Typeface.BOLD:
                        font = TypefaceLoader.loadTypeface("L.otf", context);
                        break;
                    case Typeface.ITALIC:
                        font = TypefaceLoader.loadTypeface("l2.otf", context);
                        break;
                    default:
                        font = TypefaceLoader.loadTypeface("l3.otf", context);
                        break;
                }

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return font;
    }

    public static void applyFont(TextView tv, Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // The style comes from the textStyle attribute in the standard android namespace; with no
        // attributes, or with that attribute unset, it is NORMAL.
        int style = attrs != null
                ? attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL)
                : Typeface.NORMAL;
        Typeface customFont = getTypeface(context, ta.getString(R.styleable.CustomFontTextView_customFont), style);
        tv.setTypeface(customFont);
        // Recycled only after the font name has been read from it.
        ta.recycle();
    }

}
