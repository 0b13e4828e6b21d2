/*
 * Shows a menu of service entries inside one ViewFlipper and swaps in one child page at a time:
 * bundled help pages in a WebView, two link pages whose buttons open a web address in another app,
 * and a grid whose taps come back through the handler to load a page. Each page change calls
 * removePreviousChildView on childView, inflates the next layout, adds it and flips to it, so
 * childView names the page last added. The flags isIn and isTwo record how deep the user is, and
 * toback, reached from the back icon or the back key, goes up one level per press before
 * finishing.
 */
package com.dorterio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorterio.adapter.GridItemAdapter;
import com.dorterio.constant.constant;
import com.dorterio.utility.BaseActivity;
import com.dorterio.utility.GridViewUtility;

public class SpecialServiceActivity extends BaseActivity{
	private ViewFlipper serviceViewFlipper;
	private ImageView backImageView;
	private TextView serviceTextView;
	private WebView serviceWebView;
	private GridViewUtility gridView;
	private WebView mienWebView;
	private LayoutInflater inflater;
	/**
	 * Null until the first initView inflates the menu.
	 */
	private View childView;
	private View centuryView;
	private View settlementView;
	private View servicesectionView;
	private View microblogView;
	private View clubView;
	private View noteView;
	private View mienView;
	private GridItemAdapter adapter;
	/**
	 * True while a page below the menu is shown, so toback returns to the menu instead of
	 * finishing.
	 */
	private boolean isIn;
	/**
	 * True while a grid entry's page is shown; toback checks it before isIn so back returns to the
	 * grid first.
	 */
	private boolean isTwo=false;
	private String url;
	private String urlString;
	private Button microblogButton;
	private Button dolphinButton;
	/**
	 * GridItemAdapter is given this handler, and msg.what indexes both constant.CITYSHTML and
	 * constant.CITYS, so those arrays must line up entry for entry.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			urlString=constant.CITYSHTML[msg.what];
			serviceTextView.setText(constant.CITYS[msg.what]);
			showMienView();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_service_layout);
		inflater=getLayoutInflater();
		initView();
	}
	/**
	 * Also called by toback to return to the menu, so the header text and every listener are set
	 * again here. The onClick field is assigned when the activity object is built, before onCreate
	 * runs.
	 */
	private void initView() {
		serviceViewFlipper=(ViewFlipper)findViewById(R.id.service_viewFlipper);
		removePreviousChildView(serviceViewFlipper,childView);
		// The menu becomes childView, so the next screen opened from it removes it from the
		// flipper first.
		childView=inflater.inflate(R.layout.service_item_layout, null);
		serviceViewFlipper.addView(childView);
		serviceViewFlipper.showNext();
		backImageView=(ImageView)findViewById(R.id.back_imageView);
		serviceTextView=(TextView)findViewById(R.id.service_textView);
		serviceTextView.setText("特色服务");
		centuryView=childView.findViewById(R.id.century_layout);
		settlementView=childView.findViewById(R.id.settlement_layout);
		servicesectionView=childView.findViewById(R.id.servicesection_layout);
		microblogView=childView.findViewById(R.id.microblog_layout);
		clubView=childView.findViewById(R.id.club_layout);
		noteView=childView.findViewById(R.id.note_layout);
		mienView=childView.findViewById(R.id.mien_layout);
		backImageView.setOnClickListener(onClick);
		centuryView.setOnClickListener(onClick);
		settlementView.setOnClickListener(onClick);
		servicesectionView.setOnClickListener(onClick);
		microblogView.setOnClickListener(onClick);
		clubView.setOnClickListener(onClick);
		noteView.setOnClickListener(onClick);
		mienView.setOnClickListener(onClick);
	}
	/**
	 * One listener for the back icon, every menu entry and the two link buttons, told apart by
	 * view id. Entries that show a bundled page set the header and urlString before showWeb,
	 * because showWeb loads urlString.
	 */
	private View.OnClickListener onClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.back_imageView:
				toback();
				break;
			case R.id.century_layout:
				serviceTextView.setText("百年一保通");
				urlString="file:///android_asset/help/bainian_2_1.html";
				showWeb();
				break;
			case R.id.settlement_layout:
				serviceTextView.setText("全程关爱理赔服务");
				urlString="file:///android_asset/help/bainian_2_2.html";
				showWeb();
				break;
			case R.id.servicesection_layout:
				serviceTextView.setText("客户节活动");
				urlString="file:///android_asset/help/bainian_2_3.html";
				showWeb();
				break;
			case R.id.microblog_layout:
				serviceTextView.setText("官方微博");
				// The button reuses onClick and is handled by the microblog_button case.
				removePreviousChildView(serviceViewFlipper,childView);
				childView=inflater.inflate(R.layout.microblog_layout, null);
				serviceViewFlipper.addView(childView);
				serviceViewFlipper.showNext();
				isIn=true;
				microblogButton=(Button)childView.findViewById(R.id.microblog_button);
				microblogButton.setOnClickListener(onClick);
				break;
			case R.id.club_layout:
				serviceTextView.setText("小海豚俱乐部");
				removePreviousChildView(serviceViewFlipper,childView);
				childView=inflater.inflate(R.layout.dolphin_layout, null);
				serviceViewFlipper.addView(childView);
				serviceViewFlipper.showNext();
				isIn=true;
				dolphinButton=(Button)childView.findViewById(R.id.dolphin_button);
				dolphinButton.setOnClickListener(onClick);
				break;
			case R.id.note_layout:
				serviceTextView.setText("关爱短信");
				urlString="file:///android_asset/help/bainian_2_6.html";
				showWeb();
				break;
			case R.id.mien_layout:
				addGridView();
				break;
			// Reachable only once the microblog or club page is shown, since those buttons get
			// this listener when their page is inflated.
			case R.id.microblog_button:
				url="http://microblog.example/official";
				myClickHandler();
				break;
			case R.id.dolphin_button:
				url="http://microblog.example/club";
				myClickHandler();
				break;
			}
		}
	};
	/**
	 * Sets isIn so one back press returns to the menu. Pinch zoom is allowed while the on-screen
	 * zoom buttons stay hidden.
	 */
	private void showWeb() {
		removePreviousChildView(serviceViewFlipper,childView);
		isIn=true;
		childView=inflater.inflate(R.layout.service_web_layout, null);
		serviceViewFlipper.addView(childView);
		serviceViewFlipper.showNext();
		serviceWebView=(WebView)childView.findViewById(R.id.service_webView);
		serviceWebView.getSettings().setSupportZoom(true);
		serviceWebView.getSettings().setBuiltInZoomControls(true);
		serviceWebView.getSettings().setDisplayZoomControls(false);
		serviceWebView.loadUrl(urlString);
	}
	/**
	 * Reached only through the handler after a grid tap, so isIn is already true from addGridView;
	 * isTwo makes the next back press rebuild the grid.
	 */
	private void showMienView() {
		isTwo=true;
		removePreviousChildView(serviceViewFlipper,childView);
		childView=inflater.inflate(R.layout.mien_web_layout, null);
		serviceViewFlipper.addView(childView);
		serviceViewFlipper.showNext();
		mienWebView=(WebView)childView.findViewById(R.id.mien_webView);
		mienWebView.getSettings().setSupportZoom(true);
		mienWebView.getSettings().setBuiltInZoomControls(true);
		mienWebView.getSettings().setDisplayZoomControls(false);
		mienWebView.loadUrl(urlString);
	}
	/**
	 * toback also uses this to return from a grid entry, so the grid and a new adapter are built
	 * again each time.
	 */
	private void addGridView() {
		serviceTextView.setText("百年风采");
		isIn=true;
		removePreviousChildView(serviceViewFlipper, childView);
		childView=inflater.inflate(R.layout.service_gridview_layout, null);
		serviceViewFlipper.addView(childView);
		serviceViewFlipper.showNext();
		gridView=(GridViewUtility)childView.findViewById(R.id.service_gridView);
		adapter=new GridItemAdapter(constant.CITYS, constant.IMGCITYS, SpecialServiceActivity.this, handler);
		gridView.setAdapter(adapter);
	}
	/**
	 * Opens url with ACTION_VIEW only when an active network reports connected; otherwise it shows
	 * a short toast and starts nothing.
	 */
	public void myClickHandler(){
		ConnectivityManager connMgr=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=connMgr.getActiveNetworkInfo();
		if(networkInfo!=null&&networkInfo.isConnected()){
			Intent intent=new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url=Uri.parse(url);
			intent.setData(content_url);
			this.startActivity(intent); 
		}
		else
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Example: menu, grid, then a grid entry. The first press rebuilds the grid and clears isTwo,
	 * while isIn stays true from addGridView; the second rebuilds the menu and clears isIn; the
	 * third finishes the activity.
	 */
	private void toback(){
		if(isTwo){
			addGridView();
			isTwo=false;
		}else if(isIn){
			initView();
			isIn=false;
		}else{
			this.finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key press is consumed so the system does not close the activity itself; other
		// keys return false without calling the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			toback();
			return true;
		}else
			return false;
	}
}
