/*
 * Runs a home screen whose ViewFlipper holds either a home layout (a news ViewPager, four dot
 * indicators and navigation buttons) or a WebView detail page. onCreate sets up the image loader,
 * starts viewPagerThread, and calls initView. initView starts loadPicRunnable on a background
 * thread; it posts the news JSON to handler as message 3, and handler parses it into datas and
 * calls initviewpager to build one page per entry. Tapping a page image swaps in a WebView for
 * that entry's Mobileurl, and the back image or back key calls initView again. currentItem, datas
 * and views are shared between the UI thread and the auto-advance thread.
 */
package com.dorterio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ZoomButtonsController;

import com.dorterio.adapter.CopyOfViewpagerDAdapter;
import com.dorterio.constant.constant;
import com.dorterio.utility.BaseActivity;
import com.dorterio.utility.FixedSpeedScroller;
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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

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

public class DorterioActivity extends BaseActivity {
	private LayoutInflater inflater;
	public ViewFlipper mainFlipper;
	private View childView;
	private CopyOfViewpagerDAdapter adapter;
	/**
	 * Replaced as a whole by initviewpager on the UI thread and read by viewPagerThread. It stays
	 * null until the first news load, and the auto-advance loop skips its body until then.
	 */
	private volatile ArrayList<View> views;
	private ArrayList<ImageButton> dots;
	private Button developButton, serveButton, notdifficultButton,
			guideButton, informationButton, productButton, moreButton,
			logoButton;
	private TextView newsTextView, mainNewsTextView;
	private ViewPager mainPager;
	private ImageView backButton;
	/**
	 * Index into both datas and views. The page listener and viewPagerThread both write it, and
	 * initviewpager resets it when the list shrinks.
	 */
	private int currentItem;
	private Intent intent;
	/**
	 * run keeps viewPagerThread looping; isExit marks that one back press has already happened
	 * within the last two seconds.
	 */
	private boolean run, isExit;
	/**
	 * Set by reflection at the end of initView. Auto slides use a duration of 1000, and a page
	 * selection sets it to 100.
	 */
	private FixedSpeedScroller mScroller;
	/**
	 * Called from handler message 3 after datas is rebuilt. If currentItem is 3 and only 2 entries
	 * arrive, currentItem goes back to 0 so every index below stays valid.
	 */
	public void initviewpager() {
		views = new ArrayList<View>();
		if (currentItem >= datas.size()) {
			currentItem = 0;
		}
		for (int i = 0; i < datas.size(); i++) {
			// Each page uses onClick, so a tap on the image reaches the R.id.img case.
			View view = getLayoutInflater().inflate(R.layout.img, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.img);
			imageView.setOnClickListener(onClick);
			imageLoader.displayImage("" + datas.get(i).get("FileURL"), imageView,  options ,new ImageLoadingListener() {
			
				@Override
				public void onLoadingStarted(String imageUri, View view) {	}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) { 	}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {	}
			});
			// Every pass writes the same caption, the InfoName of currentItem. That entry exists
			// because currentItem was clamped above.
			newsTextView.setText(""+datas.get(currentItem).get("InfoName"));
			views.add(view);
		}
		// A new adapter is made on every load, and currentItem is restored so the pager does not
		// jump back to page 0.
		adapter = new CopyOfViewpagerDAdapter(views);
		mainPager.setAdapter(adapter);
		mainPager.setCurrentItem(currentItem);
		mainPager.setOnPageChangeListener(onPageListener);
		if (views.size() < 0) {
			new Thread(loadPicRunnable).start();
		}
		
		
	}
	/**
	 * True while the WebView detail page is shown; toback reads it to choose between going home
	 * and exiting.
	 */
	private boolean isIn=false;
	/**
	 * Created with the activity, so messages are handled on the UI thread. Message 0 comes from
	 * viewPagerThread and message 3 from loadPicRunnable.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mainPager.setCurrentItem(currentItem);
				break;
			case 3:
				String json = msg.obj + "";
				try {
					// Old entries are dropped first. If parsing fails part way, datas keeps the
					// entries read so far, and initviewpager still builds pages from them.
					datas.clear();
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						// getString throws JSONException if a key is missing, which ends the loop
						// at that entry.
						map.put("InfoName", object.getString("InfoName"));
						map.put("FileURL", object.getString("FileURL"));
						map.put("Mobileurl", object.getString("Mobileurl"));
						datas.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				initviewpager();
				break;
			default:
				break;
			}
		}
	};
	 /**
	  * Every 5 seconds it moves one page forward, wrapping at the end. With 4 views and
	  * currentItem 3, it goes to (3+1)%4 = 0 and then asks handler to scroll there.
	  */
	 Runnable viewPagerThread = new Runnable() {
		@Override
		public void run() {
			while (run) {
				if (views != null) {
					SystemClock.sleep(5000);				
					// Sets the slow duration before each auto slide, undoing the 100 set when a
					// page was selected.
					mScroller.setmDuration(1000);
					// 新闻列表为空（或正在重建）时本轮不翻页
					if (!views.isEmpty()) {
						currentItem = (currentItem + 1) % views.size();
						handler.sendEmptyMessage(0);
					}
				}
			}
		}
	};

	/**
	 * Must be set up by initloadimg before initviewpager calls displayImage.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Each map holds InfoName, FileURL and Mobileurl taken from one JSON object.
	 */
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
	private DisplayImageOptions options;

	/**
	 * oldposition remembers which dot to switch back to icon_on when the page changes.
	 */
	private ViewPager.OnPageChangeListener onPageListener = new ViewPager.OnPageChangeListener() {
		int oldposition = 0;
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Only four dots exist, so selecting a page with index 4 or higher leaves the caption,
			// dots and currentItem unchanged.
			if(position<4){
				mScroller.setmDuration(100);
				newsTextView.setText("" + datas.get(position).get("InfoName"));
				dots.get(position).setBackgroundResource(R.drawable.icon_off);
				dots.get(oldposition).setBackgroundResource(R.drawable.icon_on);
				oldposition = position;
				currentItem = position;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.more_button:
				intent = new Intent(DorterioActivity.this, MoreActivity.class);
				startActivity(intent);
				break;
			case R.id.develop_button:
				intent = new Intent(DorterioActivity.this,
						DevelopActivity.class);
				startActivity(intent);
				break;
			case R.id.serve_button:
				intent = new Intent(DorterioActivity.this,
						SpecialServiceActivity.class);
				startActivity(intent);
				break;
			case R.id.notdifficult_button:
				intent = new Intent(DorterioActivity.this,
						NotdifficultActivity.class);
				startActivity(intent);
				break;
			case R.id.guide_button:
				intent = new Intent(DorterioActivity.this, GuideActivity.class);
				startActivity(intent);
				break;
			case R.id.information_button:
				intent = new Intent(DorterioActivity.this, InformationActivity.class);
				startActivity(intent);
				break;
			case R.id.product_button:
				intent = new Intent(DorterioActivity.this, ProductActivity.class);
				startActivity(intent);
				break;
			// Replaces the home child with a WebView page for the entry at currentItem, which the
			// page listener keeps in step with the visible page.
			case R.id.img:
				isIn=true;
				// Called with the current child before a new child is inflated and added, the same
				// order initView uses.
				removePreviousChildView(mainFlipper,childView);
				backButton.setVisibility(View.VISIBLE);//返回键
				logoButton.setVisibility(View.INVISIBLE);
				mainNewsTextView.setVisibility(View.VISIBLE);
				childView = inflater.inflate(R.layout.service_web_layout, null);
		        		
				WebView webView = (WebView)childView.findViewById(R.id.service_webView);
				webView.requestFocus();
				WebSettings webSettings = webView.getSettings();
				webSettings.setBuiltInZoomControls(true); 
				webSettings.setDisplayZoomControls(false);
				webSettings.setJavaScriptEnabled(true);
				webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  
				String url = datas.get(currentItem).get("Mobileurl");
				// Only http and https addresses are loaded; any other value leaves the WebView
				// empty.
				if (isWebUrl(url)) {
					webView.loadUrl(url);
				}
				mainFlipper.addView(childView);
				mainFlipper.showNext();
				break;
			// Rebuilds the home layout through initView, which also fetches the news list again.
			case R.id.mainback_imageView://点击返回键
				initView();
				logoButton.setVisibility(View.VISIBLE);
				isIn=false;
				break;
			}
		}
		/**
		 * 通过反射控制 WebView 隐藏 zoom controls
		 *
		 * @param webView
		 */
		private void setZoomControlGone(WebView webView) {
			Field mField;
			try {
				mField = WebView.class.getDeclaredField("mZoomButtonsController");
			mField.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webView);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				mField.set(webView, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * options must be built before initloadimg reads it. The thread can start before initView
	 * because it waits until views is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		options = new DisplayImageOptions.Builder() 
		.cacheInMemory() .cacheOnDisc()
		
		.build();
		run = true;
		new Thread(viewPagerThread).start();
		// 如果没网提示用户
		initloadimg();
		initView();
	}

	@Override
	protected void onDestroy() {
		// The auto-advance thread stops the next time it checks run.
		run = false;
		super.onDestroy();
	}

	/**
	 * Used both at start-up and when returning from the detail page, so it inflates a fresh home
	 * layout and looks up every widget again. With no active network it only shows a toast and
	 * builds the home screen from the existing datas.
	 */
	private void initView() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo == null) {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(loadPicRunnable).start();
		}
			inflater = getLayoutInflater();
			mainFlipper = (ViewFlipper) findViewById(R.id.main_viewFlipper);
			removePreviousChildView(mainFlipper, childView);
			childView = inflater.inflate(R.layout.home_item_layout, null);
			mainFlipper.addView(childView);
			mainFlipper.showNext();
			// 初始化小白点
			dots = new ArrayList<ImageButton>();
			dots.add((ImageButton) childView.findViewById(R.id.imageButton1));
			dots.add((ImageButton) childView.findViewById(R.id.imageButton2));
			dots.add((ImageButton) childView.findViewById(R.id.imageButton3));
			dots.add((ImageButton) childView.findViewById(R.id.imageButton4));
			mainPager = (ViewPager) childView.findViewById(R.id.viewpager);
			// The dot at currentItem gets icon_off and the others get icon_on, matching the page
			// listener.
			for (int i = 0; i < dots.size(); i++) {
				if (i == currentItem) {
					dots.get(i).setBackgroundResource(R.drawable.icon_off);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.icon_on);
				}
			}
			developButton = (Button) childView.findViewById(R.id.develop_button);
			serveButton = (Button) childView.findViewById(R.id.serve_button);
			notdifficultButton = (Button) childView.findViewById(R.id.notdifficult_button);
			guideButton = (Button) childView.findViewById(R.id.guide_button);
			informationButton = (Button) childView.findViewById(R.id.information_button);
			productButton = (Button) childView.findViewById(R.id.product_button);
			moreButton = (Button) childView.findViewById(R.id.more_button);
			newsTextView = (TextView) childView.findViewById(R.id.news_textView);
			// Guards the lookup below so an empty list does not throw an exception.
			if(datas.size()>0){
				System.out.println(""+datas.get(currentItem).get("InfoName"));
				newsTextView.setText(""+ datas.get(currentItem).get("InfoName"));
			}
		// These widgets are in the activity layout outside the flipper, so they are found on the
		// activity rather than on childView.
		logoButton = (Button) findViewById(R.id.logo_button);
		logoButton.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.mainback_imageView);
		backButton.setVisibility(View.INVISIBLE);
		mainNewsTextView = (TextView) findViewById(R.id.mainnews_textView);
		mainNewsTextView.setVisibility(View.INVISIBLE);
		// Must run after all the lookups above, or the setters would be called on null fields.
		setOnClickListener();
		

		
		// Replaces ViewPager's private mScroller with a FixedSpeedScroller so that setmDuration
		// controls slide speed. Any failure is printed, and the pager keeps its own scroller.
		try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller( mainPager.getContext(),
                    new AccelerateInterpolator() );
            mField.set( mainPager , mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Trims the value and checks its scheme without regard to case. A value with no scheme gives a
	 * null scheme, and equalsIgnoreCase(null) returns false, so it is rejected, as null is.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Every target shares onClick, which tells them apart by view id.
	 */
	private void setOnClickListener() {
		developButton.setOnClickListener(onClick);
		serveButton.setOnClickListener(onClick);
		notdifficultButton.setOnClickListener(onClick);
		guideButton.setOnClickListener(onClick);
		informationButton.setOnClickListener(onClick);
		productButton.setOnClickListener(onClick);
		moreButton.setOnClickListener(onClick);
		mainPager.setOnClickListener(onClick);
		backButton.setOnClickListener(onClick);
	}
	private void toback(){
		if(isIn==true){//如果是3级界面
			initView();
			isIn=false;
		}else{//如果是2级界面或1级界面点击返回
			exitBy2Click();
		}
	}
	
	/**
	 * Back is always consumed. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toback();
			isDown=true;
		}
		return isDown;
	}
	/**
	 * The first press sets isExit and starts a Timer that clears it after 2000 ms on the timer's
	 * own thread. A second press inside that window finishes the activity and ends the process.
	 */
	private void exitBy2Click() {
		if (isExit == false) {
			isExit = true; 
			Toast.makeText(this, "再按一次退出示例保险", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; //取消退出
					}
			}, 2000); 
		} else {
			finish();
			System.exit(0);
		}
}
	
	// 获取新闻列表
	Runnable loadPicRunnable = new Runnable() {
		@Override
		public void run() {

			StringBuffer sb = new StringBuffer();
			HttpPost httpRequest = new HttpPost(
					"http://"+constant.SERVER+":8030/web/mobile/newshelper.aspx?page=1&total=4");
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpResponse response = null;
			HttpEntity entity = null;
			try {
				response = httpClient.execute(httpRequest);
				entity = response.getEntity();
			} catch (ClientProtocolException e) {
				retryLater(this);
				e.printStackTrace();
			} catch (IOException e) {
				retryLater(this);
				e.printStackTrace();
			}
			// Only a 200 status sends a message; other codes and failed requests leave datas and
			// the pager as they are.
			if (response != null) {
				int code = response.getStatusLine().getStatusCode();
				switch (code) {
				case HttpStatus.SC_OK:
					if (entity != null) {
						String str;
						try {
							BufferedReader br = new BufferedReader(
									new InputStreamReader(entity.getContent()));
							while ((str = br.readLine()) != null) {
								sb.append(str);
							}
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Sends even if reading the body failed. An empty string then makes JSONArray
					// throw, and handler builds the pager from an empty datas.
					handler.sendMessage(handler.obtainMessage(3, sb.toString()));
				   break;
				}
			}
			// Releases the connection on every path, including after exceptions.
			httpClient.getConnectionManager().shutdown();
		}
	};

/**
 * Images are cached on disk in a folder under the app's own cache directory. The memory cache is
 * 10*1024*1024 = 10,485,760 bytes, and loading uses 5 threads at priority NORM_PRIORITY - 2 = 3.
 */
public void initloadimg(){
	File cacheDir=StorageUtils.getOwnCacheDirectory(getApplicationContext(), "Android/Aeon/ImgCache");
	  ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
	  .discCacheExtraOptions(0, 0, Bitmap.CompressFormat.PNG, 70)//磁盘
	  .memoryCacheSize(10*1024*1024)
	  .threadPoolSize(5)
	  .threadPriority(Thread.NORM_PRIORITY - 2)
	  .denyCacheImageMultipleSizesInMemory()
	  .discCache(new UnlimitedDiscCache(cacheDir))
	  .defaultDisplayImageOptions(options)
	  .discCacheFileNameGenerator(new HashCodeFileNameGenerator())//命名
	  .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
	  .enableLogging()
	  .build();
	// Must finish before any displayImage call, which is why onCreate calls this before initView
	// starts the news fetch.
	imageLoader.init(config);
}
}
