/*
 * Shows an exit screen that fetches a list of other apps from a server and offers them in a grid
 * before the user leaves. onCreate wires the yes and no buttons, sets up the image loader and, if
 * a network is up, starts LoadAppsTask. That task's background thread calls loadApps to fill
 * appList, shuffles it into shuffledList, then posts message 0 to the handler. The handler runs on
 * the main thread and passes the shuffled list to populateGrid, which binds AppGridAdapter and
 * opens a store page on tap. Without a network only an alert is shown and the grid stays empty.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.stranger.english.hindi.translators.ltd.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ExitActivity extends Activity{
	TextView yesButton;
	TextView noButton;
	Context context;
	/**
	 * Raw body of the server reply, read later by loadApps as JSON.
	 */
	String response;
	String packageName;
	/**
	 * Shared by every getView call and reassigned for each row, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder holder;
	GridView appGrid;
  
	String exitUrl="https://www.appcatalog.example/ExitApps/exitlist.php";
	
	/**
	 * Server rows are stored as WordEntry objects: the app name, the package name and the icon URL.
	 */
	ArrayList<WordModel.WordEntry> appList = new ArrayList<WordModel.WordEntry>();
	ArrayList<WordModel.WordEntry> shuffledList = new ArrayList<WordModel.WordEntry>();
	/**
	 * Positions of appList already copied into shuffledList, used to reject repeated random picks.
	 */
	ArrayList<Integer> randomIndexes;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and may
	 * touch views. Only what 0 is handled; any other code, such as 99 from a failed load, is
	 * ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(shuffledList.size()>0){
					populateGrid(shuffledList);
				}
			break;
		}
	}
};
	
@Override
public void onBackPressed() {
	super.onBackPressed();
	// Sends the task to the background and kills this process, so back leaves the whole app
	// instead of returning to an earlier screen.
	moveTaskToBack(true);
	android.os.Process.killProcess(android.os.Process.myPid());
	System.exit(0);
	this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_exit);
		context=this;
		
		yesButton=(TextView) findViewById(R.id.btnYes);
		noButton=(TextView) findViewById(R.id.btnNo);
		
		yesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same exit path as onBackPressed: the task goes to the background and the process
				// is killed.
				moveTaskToBack(true);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				ExitActivity.this.finish();
			}
		});
		
		noButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Declining starts Main_Activity again and finishes this screen so it does not
				// stay on the back stack.
				Intent intent=new Intent(getApplicationContext(), Main_Activity.class);
				startActivity(intent);
				ExitActivity.this.finish();
			}
		});
		
		// The loader singleton must be initialised before AppGridAdapter.getView calls
		// displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
    	// Loading, empty-URL and failure cases all show the same placeholder. RGB_565 uses 2 bytes
    	// per pixel instead of 4 for icons kept in the memory and disk caches.
    	imageOptions = new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.exit_sample_loading)
    		.showImageForEmptyUri(R.drawable.exit_sample_loading)
    		.showImageOnFail(R.drawable.exit_sample_loading)
    		.cacheInMemory(true) 
    		.cacheOnDisk(true)
    		.considerExifParams(true)
    		.bitmapConfig(Bitmap.Config.RGB_565)
    		.build();
    	
    	if (isNetworkAvailable()) {
			new LoadAppsTask().execute();
		}
		else
		{
			showAlert("Please Connect Internet !!!!");
		}
	}
	
   private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
	   @Override
	   protected void onPreExecute() {
		   super.onPreExecute();
		   }
	   @Override
		protected Void doInBackground(Void... params) {
		try	
		{
			loadApps();
			// Draws random indexes until every position has been taken once. With three entries a,
			// b, c and draws 2, 2, 0, 1, the second 2 is skipped and shuffledList becomes c, a, b.
			if (appList.size() > 0) {
				Random random = new Random();
				shuffledList = new ArrayList<WordModel.WordEntry>(appList.size());
				randomIndexes = new ArrayList<Integer>(appList.size());
				int iterationCount = 0;
				// pick each entry once, in random order
				while (iterationCount < appList.size()) {
					int randomIndex = random.nextInt(appList.size());
					if (randomIndexes.contains(randomIndex))
					{
						continue;
					}
					randomIndexes.add(randomIndex);
					WordModel.WordEntry currentRecord = appList.get(randomIndex);
					shuffledList.add(currentRecord);
					iterationCount++;
				}
			}
			// Posted even when appList is empty; the handler then skips populating the grid.
			handler.sendMessage(handler.obtainMessage(0));
		}	
		 catch (Exception e) {
				
				// Any exception escaping loadApps or the shuffle posts 99, which handleMessage
				// ignores, so the grid stays empty.
				handler.sendMessage(handler.obtainMessage(99));
			}

			return null;
		}
	   @Override
		protected void onPostExecute(Void result) {
		   super.onPostExecute(result);
		  
		}
	   
   }
   

	/**
	 * Posts this app's package name as the form field packagename and expects a JSON object whose
	 * "data" array holds objects with AppName, PkgName and AppIcon. Each row except the one for
	 * this app's own package becomes a WordEntry appended to appList. JSONException and
	 * IOException are swallowed, leaving appList with the rows added before the failure.
	 */
	private void loadApps() {
		if(!exitUrl.equals("")) {
		DefaultHttpClient mHttpClient = new DefaultHttpClient();
		// Lifts StrictMode restrictions for the calling thread before the blocking HTTP call.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 
		HttpPost httpPost = new HttpPost(exitUrl);
		
		try
		{
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("packagename", this
			.context.getPackageName()));
			
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs);
			httpPost.setEntity(urlEncodedFormEntity);
			
			try {
				HttpResponse response = mHttpClient.execute(httpPost);
				this.response = EntityUtils.toString((response.getEntity()));
			} catch (Exception e) {
				e.toString();
			}
			
			JSONObject obj = new JSONObject(this.response);
			JSONArray categoryarray = obj.getJSONArray("data");
			
			int itemcount = categoryarray.length();
			for (int i = 0; i < itemcount; i++) {
				JSONObject catObj = categoryarray.getJSONObject(i);
				String appName = catObj.getString("AppName");
				String pkgName = catObj.getString("PkgName");
				String imgUrl = catObj.getString("AppIcon");
				
					// The server row for this app itself is left out of the list.
					packageName = this.getApplicationContext().getPackageName().trim();
					
				if(!pkgName.equals(packageName)) {
					
					WordModel.WordEntry appItem = new WordModel.WordEntry();
					appItem.setName(appName);
					appItem.setPackageName(pkgName);
					appItem.setIconUrl(imgUrl);
					appList.add(appItem);
					// appList is handed to WordEntry.setExitApps after each add rather than once
					// at the end.
					WordModel.WordEntry.setExitApps(appList);
				}
				
			}
		}
		
		catch(JSONException e) {
			e.toString();
		}
		
		catch (IOException e) {
			e.toString();
			}
		}
	}

	/**
	 * Binds each WordEntry to a row of the given layout that shows its icon, loaded through
	 * imageLoader, and its name.
	 */
	private class AppGridAdapter extends ArrayAdapter<WordModel.WordEntry> {
		int layoutId;
		Context mycontext;
		ArrayList<WordModel.WordEntry> items = new ArrayList<WordModel.WordEntry>();
	
		public AppGridAdapter(Context mycontext, int layoutResourceId,
		ArrayList<WordModel.WordEntry> data) {
			super(mycontext, layoutResourceId, data);
			this.layoutId = layoutResourceId;
			this.mycontext = mycontext;
			this.items = data;
			
			}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Inflates a row only when no recycled view is given; recycled rows reuse the
			// ViewHolder stored in their tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = ((Activity) mycontext).getLayoutInflater().inflate(
				layoutId, parent, false); 
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.exit_page_appicon);
				holder.name = (TextView) convertView.findViewById(R.id.exit_page_appname);
				convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
			
			// Pulses the icon between full and 90% size around its centre, 600 ms each way,
			// reversing forever.
			final ScaleAnimation objAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			holder.icon.startAnimation(objAnimation);
			objAnimation.setDuration(600);
			objAnimation.setInterpolator(new LinearInterpolator());
			objAnimation.setRepeatCount(Animation.INFINITE);
			objAnimation.setRepeatMode(ScaleAnimation.REVERSE);
			
			
			WordModel.WordEntry item = items.get(position);
			
			imageLoader.displayImage(item.getIconUrl(), holder.icon);
		    holder.name.setText(item.getName());
		    holder.name.setTextSize(18);
		    return convertView;
		}
		
	}
	
	static class ViewHolder {
		ImageView icon;
		TextView name;
	    }
	
	/**
	 * Binds entries to the grid and opens the store page of the tapped entry's package. entries is
	 * final so the click listener can index into the same list the adapter shows.
	 */
	private void populateGrid(final ArrayList<WordModel.WordEntry> entries) {
		if(0 <= entries.size()) {
		appGrid = (GridView) findViewById(R.id.backActivityAppGrid);
		AppGridAdapter adapter = new AppGridAdapter( this, R.layout.exit_link_listitem,entries);
		appGrid.setAdapter(adapter);
		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    
		    @Override
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		    	try
				{
		    	// Opens the store app for the entry's package. If no activity
		    	// handles the market link, the web page for the same id is opened instead.
		    	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +entries.get(position).getPackageName())));
	        	}
	        	catch(ActivityNotFoundException e)
	        	{
	        		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + entries.get(position).getPackageName())));
	        	}
			}
			});
		  }
		}

	public void showAlert(String aMsg) {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("Alert !");
		alert.setMessage(aMsg);
		// Not cancelable, so only the OK button closes the dialog.
		alert.setCancelable(false);
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alert.dismiss();
			}
		});
		alert.show();
	}
	
	/**
	 * Returns true only when there is an active network that is connected or connecting, reports
	 * itself available and is connected. No active network gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

}
