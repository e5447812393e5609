package in.stranger.english.hindi.translators.ltd;

/**
 * Resource arrays that the app's own classes read under names of their own.
 */
public class AppResources {
    public static class FontStyleable {
        /** First attribute: the font name (customFont). */
        public static final int[] CustomFontTextView = R.styleable.CustomFontTextView;
    }
}
