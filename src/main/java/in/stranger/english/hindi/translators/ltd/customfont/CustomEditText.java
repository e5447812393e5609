/*
 * Edit text field whose three constructors each hand the view and its XML attributes to
 * FontHelper, so the custom font attribute in a layout sets its typeface; the code-only
 * constructor passes null attributes, which gives the normal style.
 */
package in.stranger.english.hindi.translators.ltd.customfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {
    public CustomEditText(Context context) {
        super(context);
        FontHelper.applyFont(this, context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontHelper.applyFont(this, context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontHelper.applyFont(this, context, attrs);

    }
}
