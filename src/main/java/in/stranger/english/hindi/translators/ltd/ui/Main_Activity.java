/*
 * Runs the home screen: two buttons open the online or offline translator, each behind an
 * interstitial ad, and a promo area shows other apps fetched from two server endpoints. onCreate
 * sets up the toolbar and ads, then, when a network is up, starts two AsyncTasks. Each task POSTs
 * this app's package name, parses the JSON "data" array into WordEntry lists without this app's
 * own entry, and picks random distinct entries. It then sends message 1 (top) or 0 (front) to the
 * handler, which builds the gift views on the main thread. The picks and responseText are written
 * on the background threads and read later by the handler.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.stranger.english.hindi.translators.ltd.R;
import in.stranger.english.hindi.translators.ltd.ui.WordModel.WordEntry;
import in.stranger.english.hindi.translators.ltd.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Activity extends android.support.v7.app.AppCompatActivity {
	Button offlineButton, onlineButton;
	ImageView arrowImage;
	TextView toolbarTitle;
	ActionBar actionBar;
	ViewHolder viewHolder;
	String currentPackage;
	@SuppressLint("NewApi")
	String responseText;
	/**
	 * Shared singleton; onCreate initializes it before the fetch tasks start, and every
	 * displayImage call in this class runs after that.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	private InterstitialAd onlineAd, offlineAd;
	private Context context;
	/**
	 * Parsed entries from each endpoint, minus this app's own package; the task threads fill them.
	 */
	ArrayList<WordEntry> frontApps = new ArrayList<WordEntry>();
	/**
	 * Random subsets of the lists above; the handler only renders them when they are non-empty.
	 */
	ArrayList<WordEntry> frontPicks = new ArrayList<WordEntry>();
	ArrayList<WordEntry> topApps = new ArrayList<WordEntry>();
	ArrayList<WordEntry> topPicks = new ArrayList<WordEntry>();

	/**
	 * Indices already taken in the current pick round, so no entry is picked twice.
	 */
	ArrayList<Integer> randomIndices;
	String frontUrl = "https://www.appserver.example/ExampleApps/Front/front.php";
	String topUrl = "https://www.appserver.example/ExampleApps/Top/top.php";
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. What 0 and 1 carry is described in the overview; 99, sent when a task throws, falls
	 * to default and is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (frontPicks.size() > 0) {
					showLinkGrid(frontPicks);
				}
				break;
			case 1:
				if (topPicks.size() > 0) {
					showTopApps(topPicks);
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Puts the first pick in the main gift slot and the second, if any, in the left slot. Example:
	 * with one pick the left layout is set to GONE and only the main slot is clickable.
	 */
	private void showTopApps(final ArrayList<WordEntry> apps) {
		// gift page top layout
		RelativeLayout topLay = (RelativeLayout) findViewById(R.id.top_lay);
		topLay.setVisibility(View.VISIBLE);
		final ImageView topGift = (ImageView) findViewById(R.id.top_gift);

		RelativeLayout topLayLeft = (RelativeLayout) findViewById(R.id.top_lay_left);
		topLayLeft.setVisibility(View.VISIBLE);
		final ImageView topGiftLeft = (ImageView) findViewById(R.id.top_gift_left);

		// Pulses between 100% and 90% size around the view's centre, 600 ms each way, reversing
		// forever; both gift layouts share this one animation object.
		final Animation anim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		topLay.startAnimation(anim);
		topLayLeft.startAnimation(anim);
		anim.setDuration(600);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);

		WordEntry app = apps.get(0);
		// The icon URL is taken from "AppIcon".
		imageLoader.displayImage(app.getIconUrl(), topGift);
		topLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					// Tries the store app's market scheme first. If no activity handles it, it
					// opens the web page for the same id. The package name is taken from
					// "PkgName".
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ apps.get(0).getPackageName())));
				} catch (android.content.ActivityNotFoundException anfe) {
					// Fallback when no app handles the market scheme: the same id opens as a web
					// page.
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ apps.get(0).getPackageName())));
				}
			}
		});

		if (apps.size() < 2) {
			// only one app to promote
			topLayLeft.setVisibility(View.GONE);
			return;
		}
		// Second pick, which exists because fewer than two returned above.
		app = apps.get(1);
		imageLoader.displayImage(app.getIconUrl(), topGiftLeft);
		topLayLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ apps.get(1).getPackageName())));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ apps.get(1).getPackageName())));
				}
			}
		});
	}

	// gift page bottom icons
	private void showLinkGrid(final ArrayList<WordEntry> apps) {
		// The return at the end ends the loop after one pass, so a single grid is inflated and
		// bound to the whole list.
		for (int i = 0; i <= apps.size(); i++) {
			RelativeLayout linkLayout = (RelativeLayout) findViewById(R.id.link_layout);
			linkLayout.setVisibility(View.VISIBLE);
			LayoutInflater layoutInflater2 = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater2.inflate(
					R.layout.ltd_front_link_layout, null);
			linkLayout.addView(view);
			GridView gridView = (GridView) view
					.findViewById(R.id.bottom_gridview);
			// The adapter wraps the same list that the click handler indexes, so a clicked
			// position maps straight to its entry.
			gridView.setAdapter(new GridAdapter(context,
					R.layout.ltd_front_listitem, apps));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long id) {
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ apps.get(position).getPackageName())));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ apps.get(position).getPackageName())));
					}
				}
			});
			return;
		}

	}

	/**
	 * Uses the layout's own TextView as the title, so the action bar's built-in title is turned
	 * off below.
	 */
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		toolbarTitle.setText(getResources().getString(R.string.app_name));
		toolbarTitle.setTextSize(20.0f);
		toolbarTitle.setTextColor(getResources().getColor(R.color.white));
		arrowImage = (ImageView) findViewById(R.id.arrow);
		arrowImage.setVisibility(View.GONE);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
	}

	/**
	 * Both interstitials use the same ad unit id. Each one opens its screen from onAdClosed() and then
	 * reloads both ads.
	 */
	private void setupAds() {
		// Banner ad; it loads independently of the two interstitials.
		AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
		mAdView.loadAd(new AdRequest.Builder().build());

		onlineAd = new InterstitialAd(this);
		onlineAd.setAdUnitId(getString(R.string.admob_intersitials));
		onlineAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int arg0) {}

			@Override
			public void onAdLoaded() {}

			@Override
			public void onAdClosed() {
				// Online mode needs a connection, so it is checked again after the ad closes.
				if (NetworkUtils.isConnected(getApplicationContext())) {
					startActivity(new Intent(Main_Activity.this,
							T_Online_Activity.class));
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Check Network Connection",
							Toast.LENGTH_SHORT).show();
				}
				// An interstitial is shown only once per load, so both are requested again for the
				// next button tap.
				reloadAds();
			}
		});
		onlineAd.loadAd(new AdRequest.Builder().build());

		offlineAd = new InterstitialAd(this);
		offlineAd.setAdUnitId(getString(R.string.admob_intersitials));
		offlineAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int arg0) {}

			@Override
			public void onAdLoaded() {}

			@Override
			public void onAdClosed() {
				// Offline mode opens with no connectivity check.
				startActivity(new Intent(Main_Activity.this,
						T_Offline_Activity.class));
				reloadAds();
			}
		});
		offlineAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Sends a form POST with packagename set to this app's id. It expects
	 * {"data":[{"AppName","PkgName","AppIcon"}...]}. A JSON or IO error is swallowed and keeps the
	 * entries added so far. Other runtime exceptions reach the task's catch, which sends 99.
	 */
	private void loadFrontApps() {

		DefaultHttpClient client = new DefaultHttpClient();

		HttpPost post = new HttpPost(frontUrl);

		try {
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(3);
			pairs.add(new BasicNameValuePair("packagename",
					context.getPackageName()));
			post.setEntity(new UrlEncodedFormEntity(pairs));

			try {
				// A failed request sets responseText to null here rather than throwing.
				responseText = EntityUtils.toString(client.execute(post).getEntity());

			} catch (Exception ex) {
				ex.toString();
				responseText = null;
			}
			Log.i("Response : ", responseText);

			JSONObject jsonObj = new JSONObject(responseText);
			JSONArray dataArray = jsonObj.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject object = dataArray.getJSONObject(i);
				String name = object.getString("AppName");
				String pkg = object.getString("PkgName");
				String icon = object.getString("AppIcon");
				currentPackage = getApplicationContext().getPackageName()
						.trim();
				// Skips this app's own listing. Example: four entries, one of them this package,
				// leave three in frontApps.
				if (!pkg.equals(currentPackage)) {
					WordEntry link = new WordEntry();
					link.setName(name);
					link.setPackageName(pkg);
					link.setIconUrl(icon);
					frontApps.add(link);
					// Called after each add, so it receives the list as it stands at that moment.
					WordEntry.setApps(frontApps);
				}
			}
		} catch (JSONException | IOException e) {}
	}

	/**
	 * Same request and parsing as loadFrontApps, but against topUrl and filling topApps.
	 */
	private void loadTopApps() {
		DefaultHttpClient client = new DefaultHttpClient();

		HttpPost post = new HttpPost(topUrl);

		try {
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(3);
			pairs.add(new BasicNameValuePair("packagename",
					context.getPackageName()));
			post.setEntity(new UrlEncodedFormEntity(pairs));

			try {
				// Unlike the front loader, a failure here leaves responseText as it was.
				responseText = EntityUtils.toString(client.execute(post).getEntity());

			} catch (Exception ex) {
				ex.toString();
			}
			Log.i("Response : ", responseText);

			JSONObject jsonObj = new JSONObject(responseText);
			JSONArray dataArray = jsonObj.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject object = dataArray.getJSONObject(i);
				String name = object.getString("AppName");
				String pkg = object.getString("PkgName");
				String icon = object.getString("AppIcon");
				currentPackage = getApplicationContext().getPackageName()
						.trim();
				if (!pkg.equals(currentPackage)) {
					WordEntry link = new WordEntry();
					link.setName(name);
					link.setPackageName(pkg);
					link.setIconUrl(icon);
					topApps.add(link);
					WordEntry.setApps(topApps);
				}
			}
		} catch (JSONException | IOException ex) {}
	}

	protected void reloadAds() {
		onlineAd.loadAd(new AdRequest.Builder().build());
		offlineAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * False when there is no active network. Otherwise the network must be connected and
	 * available.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting()
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	@Override
	public void onBackPressed() {
		// Back does not close straight away: ExitActivity opens and this screen finishes.
		startActivity(new Intent(this, ExitActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		setupToolbar();
		// Ads are set up before the button listeners, which test onlineAd and offlineAd.
		setupAds();

		onlineButton = (Button) findViewById(R.id.online_btn);
		onlineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With a loaded ad, navigation waits for onAdClosed. Without one, the button acts
				// at once.
				if (onlineAd.isLoaded()) {
					onlineAd.show();
				} else {
					if (NetworkUtils.isConnected(getApplicationContext())) {
						startActivity(new Intent(Main_Activity.this,
								T_Online_Activity.class));
					} else {
						Toast.makeText(getApplicationContext(),
								"Please Check Network Connection",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		offlineButton = (Button) findViewById(R.id.offline_btn);
		offlineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (offlineAd.isLoaded()) {
					offlineAd.show();
				} else {
					startActivity(new Intent(Main_Activity.this,
							T_Offline_Activity.class));
				}

			}
		});

		// Must be set before the tasks start, because the loaders and showLinkGrid use context.
		context = this;
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions = new DisplayImageOptions.Builder() // preconfigure of options
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Without a network neither task runs, and the promo areas keep their layout defaults.
		if (isNetworkAvailable()) {
			new TopAppsTask().execute();
			new FrontAppsTask().execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens this app's own store listing, with the same web fallback as the promo links.
		if (item.getItemId() == R.id.menu_like) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Caches one cell's views so a recycled cell skips findViewById.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView name;
	}

	private class GridAdapter extends ArrayAdapter<WordEntry> {
		Context context;
		int layoutRes;
		ArrayList<WordEntry> items = new ArrayList<WordEntry>();

		public GridAdapter(Context context, int resource,
				ArrayList<WordEntry> object) {
			super(context, resource, object);
			layoutRes = resource;
			this.context = context;
			this.items = object;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A null convertView means a new cell: inflate it and tag it with its holder. A
			// recycled cell reuses its tag.
			if (convertView == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				convertView = inflater.inflate(layoutRes, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.bottom_icon);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.bottom_name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			WordEntry grid = items.get(position);
			imageLoader.displayImage(grid.getIconUrl(), viewHolder.icon);
			viewHolder.name.setText(grid.getName());

			return convertView;
		}
	}

	/**
	 * All its UI work goes through the handler, so the post-execute hooks only defer to
	 * AsyncTask's default.
	 */
	private class TopAppsTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Picks up to two distinct random entries. Example: with five apps the first draw might be
		 * 3, and later draws that return 3 are repeated until another index comes up. With one app
		 * the loop runs once and takes index 0. The do-while always ends because the count never
		 * exceeds the list size. Message 1 is sent even when nothing was loaded, and the handler
		 * then shows nothing.
		 */
		protected Void fetchTopInBackground(Void... params) {
			try {
				loadTopApps();
				if (topApps.size() > 0) {
					Random random = new Random();
					topPicks = new ArrayList<WordEntry>(2);
					randomIndices = new ArrayList<Integer>(2);
					// never ask for more distinct picks than there are apps
					for (int i = 0; i < Math.min(2, topApps.size()); i++) {
						int n;
						do {
							n = random.nextInt(topApps.size());
						} while (randomIndices.contains(n));
						randomIndices.add(n);
						WordEntry entry = topApps.get(n);
						topPicks.add(entry);
					}
				}
				handler.sendMessage(handler.obtainMessage(1));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(99));
			}
			return null;
		}

		protected void applyTopResult(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the pool thread; the network call happens here.
			return fetchTopInBackground(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			applyTopResult(result);
		}
	}

	private class FrontAppsTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Same as the top task but takes up to three picks from frontApps and signals with message
		 * 0.
		 */
		protected Void fetchFrontInBackground(Void... params) {
			try {
				loadFrontApps();
				if (frontApps.size() > 0) {
					Random random = new Random();
					frontPicks = new ArrayList<WordEntry>(3);
					randomIndices = new ArrayList<Integer>(3);
					// never ask for more distinct picks than there are apps
					for (int i = 0; i < Math.min(3, frontApps.size()); i++) {
						int n;
						do {
							n = random.nextInt(frontApps.size());
						} while (randomIndices.contains(n));
						randomIndices.add(n);
						WordEntry entry = frontApps.get(n);
						frontPicks.add(entry);
					}
				}

				handler.sendMessage(handler.obtainMessage(0));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(99));
			}
			return null;
		}

		protected void applyFrontResult(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return fetchFrontInBackground(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			applyFrontResult(result);
		}
	}


}
