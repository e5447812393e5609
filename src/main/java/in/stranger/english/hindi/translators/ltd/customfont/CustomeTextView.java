/*
 * Text view whose three constructors each pass the view and its XML attributes to FontHelper, so
 * the customFont attribute set in a layout picks its typeface; the constructor for code use passes
 * null attributes and so gets the normal style.
 */
package in.stranger.english.hindi.translators.ltd.customfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomeTextView extends TextView
{
    public CustomeTextView(Context context)
    {
        super(context);
        FontHelper.applyFont(this, context, null);
    }

    public CustomeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        FontHelper.applyFont(this, context, attrs);
    }

    public CustomeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        FontHelper.applyFont(this, context, attrs);

    }
    
}
