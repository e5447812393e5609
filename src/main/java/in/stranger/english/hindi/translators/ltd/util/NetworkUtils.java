/*
 * Two stateless helpers that don't depend on each other: one asks Android's ConnectivityManager
 * whether an active network is connected, and the other reads a Retrofit response body into one
 * UTF-8 string.
 */
package in.stranger.english.hindi.translators.ltd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.client.Response;

public class NetworkUtils {

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Reads the whole response body as UTF-8 text; an unreadable body gives null.
	 */
	public static String responseToString(Response response) {
		try {
			InputStream input = response.getBody().in();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			// Bytes are collected first and decoded once, so a character split between two
			// 1024-byte reads still comes out whole.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			input.close();
			return output.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
