/*
 * Shows a swipeable gallery of product images fetched from the server, with a row of five dot
 * buttons marking the current page. onCreate sets up the image loader and views, then, if a
 * network is active, starts loadPicRunnable on a background thread. That thread POSTs to the
 * server and hands the raw response body to handler as message 3. The handler parses it into datas
 * on the main thread and calls initviewpager, which builds one page per URL and attaches the
 * adapter.
 */
package com.dorterio.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorterio.adapter.CopyOfViewpagerDAdapter;
import com.dorterio.constant.constant;
import com.dorterio.utility.BaseActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends BaseActivity {
	private ViewPager productPager;
	private ArrayList<ImageButton> dots;
	private ImageView backImageView;

	/**
	 * Each entry holds a single key, "Fileurl", taken from the AdroPic field of one JSON object;
	 * views is filled in the same order.
	 */
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private CopyOfViewpagerDAdapter adapter;
	private ArrayList<View> views = new ArrayList<View>();

	/**
	 * Created while the activity is constructed on the main thread, so callbacks run there and
	 * initviewpager may touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 3 matches the what value that loadPicRunnable posts.
			case 3:
				String json = msg.obj + "";
				try {
					// If parsing fails partway, entries added before the failure stay in datas and
					// the pager is still built from them; an empty body throws at once and yields
					// a pager with no pages.
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Fileurl", object.getString("AdroPic"));
						datas.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				initviewpager();
				break;

			}

			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	/**
	 * Builds the pages only after datas is filled and appends to views, so it expects one call per
	 * successful response.
	 */
	public void initviewpager() {

		for (int i = 0; i < datas.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.img, null);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			ImageView imageView = (ImageView) view.findViewById(R.id.img);
			// Needs imageLoader.init from initloadimg to have run first, and uses the memory and
			// disc caching set in options.
			imageLoader.displayImage(
					datas.get(i).get("Fileurl") + "", imageView, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason arg1) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap arg2) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			views.add(view);

		}
		adapter = new CopyOfViewpagerDAdapter(views);
		productPager.setAdapter(adapter);
		productPager.setOnPageChangeListener(onPageListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_layout);
		// The loader must be configured before any displayImage call. options is also set here,
		// before the background thread can post a result.
		initloadimg();
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();

		initView();

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// With no active network only the toast appears; no request is made and the pager stays
		// empty.
		if (netinfo == null) {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(loadPicRunnable).start();
		}
	}

	private void initView() {
		dots = new ArrayList<ImageButton>();
		dots.add((ImageButton) findViewById(R.id.imageButton1));
		dots.add((ImageButton) findViewById(R.id.imageButton2));
		dots.add((ImageButton) findViewById(R.id.imageButton3));
		dots.add((ImageButton) findViewById(R.id.imageButton4));
		dots.add((ImageButton) findViewById(R.id.imageButton5));

		productPager = (ViewPager) findViewById(R.id.product_viewpager);
		// The dots list covers indices 0 to 4, matching the five pages asked for in the request
		// URL.
		productPager.setOnPageChangeListener(onPageListener);
		backImageView = (ImageView) findViewById(R.id.back_imageView);
		backImageView.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void toback() {
		finish();
	}

	/**
	 * Back finishes the activity and consumes the event. Any other key returns false without
	 * calling the superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toback();
			b = true;
		}
		return b;
	}

	private ViewPager.OnPageChangeListener onPageListener = new ViewPager.OnPageChangeListener() {

		// Starts at 0 so the first page change restyles dot 0 as the previous page.
		int oldposition = 0;

		@Override
		public void onPageSelected(int position) {
			// The selected page's dot gets icon_off and the previously selected dot gets icon_on;
			// oldposition then records the new page for the next change.
			dots.get(position).setBackgroundResource(R.drawable.icon_off);
			dots.get(oldposition).setBackgroundResource(R.drawable.icon_on);
			oldposition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public void initloadimg() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "Android/Aeon/ImgCache");

		// 10 * 1024 * 1024 gives a 10485760-byte memory cache. NORM_PRIORITY - 2 is 5 - 2 = 3, so
		// loader threads run below normal priority. Disc files are named by the hash code of the
		// image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.discCacheExtraOptions(0, 0, Bitmap.CompressFormat.PNG, 70)
				.memoryCacheSize(10 * 1024 * 1024).threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.enableLogging().build();
		imageLoader.init(config);
	}

	Runnable loadPicRunnable = new Runnable() {

		@Override
		public void run() {
			// readLine drops line terminators, so a multi-line body is joined into one string;
			// that does not change how the JSON parses.
			StringBuffer buffer = new StringBuffer();
			HttpPost httpRequest = new HttpPost(
					"http://"+constant.SERVER+":8030/web/mobile/ImageHelper.aspx?page=1&total=5");
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			// 设置连接超时时间
			HttpConnectionParams.setConnectionTimeout(params, 1000);
			// 设置读取超时时间
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpResponse response = null;
			HttpEntity entity = null;
			try {
				response = httpClient.execute(httpRequest);
				entity = response.getEntity();
			} catch (ClientProtocolException e1) {
				// A failed request is tried again two seconds later on a new thread, while the
				// screen is open. response is still null below, so this attempt posts nothing.
				retryLater(this);
				e1.printStackTrace();
			} catch (IOException e1) {
				retryLater(this);
				e1.printStackTrace();
			}
			// Only a 200 reply posts a message; any other status or a failed request posts
			// nothing.
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (entity != null) {
					String next;
					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(entity.getContent()));
						while ((next = reader.readLine()) != null) {
							buffer.append(next);
						}
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// If the entity is null, or reading stops partway, the empty or partial buffer is
				// still posted and the handler's JSON parse decides what is kept.
				handler.sendMessage(handler.obtainMessage(3, buffer.toString()));
			} 
			// Runs after both the success and failure paths, releasing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
	};
}
