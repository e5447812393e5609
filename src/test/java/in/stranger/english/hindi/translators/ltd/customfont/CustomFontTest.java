/*
 * Builds the online translator screen under Robolectric and checks which typeface each custom view
 * ends up with. Views inflated from the layout carry TypefaceLoader's typeface for their font
 * file, while a view made in code with no attributes has none.
 */
package in.stranger.english.hindi.translators.ltd.customfont;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.stranger.english.hindi.translators.ltd.R;
import in.stranger.english.hindi.translators.ltd.ui.T_Online_Activity;

@RunWith(RobolectricTestRunner.class)
public class CustomFontTest {

    @Test
    public void fontAttributeAndTextStyleChooseTheFontFile() {
        Activity online = Robolectric.buildActivity(T_Online_Activity.class).setup().get();
        TextView title = online.findViewById(R.id.toolbar_title);
        TextView english = online.findViewById(R.id.englishEdt);
        assertNotNull(title.getTypeface());
        // assertSame passes only if loading the same file name again returns the very same object
        // the view already holds.
        assertSame(TypefaceLoader.loadTypeface("L.otf", online), title.getTypeface());
        assertSame(TypefaceLoader.loadTypeface("l1.otf", online), english.getTypeface());
        // Created without an AttributeSet, this view is given no typeface at all.
        assertNull(new CustomeTextView(online).getTypeface());
    }
}
