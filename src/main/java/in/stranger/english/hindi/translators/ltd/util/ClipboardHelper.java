/*
 * Copies text to the system clipboard as plain text, prefixed with a fixed word and a newline,
 * then shows a short toast confirming the copy.
 */
package in.stranger.english.hindi.translators.ltd.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ClipboardHelper {

	 @SuppressWarnings("deprecation")
	public static void copyText(Context context, String mData) {
		 final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		 // Calling toString on mData means a null mData throws before anything is copied.
		 ClipData clip = ClipData.newPlainText("label", "DemoStudio" +" "+ "\n" + mData.toString());
		  	clipboard.setPrimaryClip(clip);
		  	Toast.makeText(context,"Text Copied" ,Toast.LENGTH_SHORT).show();
		  	Log.d("copy buttn", "clicked copy btn");
		}

}
