/*
 * Shows a drill-down set of screens inside one ViewFlipper: a top menu of four entries, the pages
 * reached from it, a second menu reached through the welfare entry, and six pages under that menu.
 * Each step inflates a fresh layout, stores it in childView, adds it to the flipper and calls
 * showNext. Before that, the shared click listener or the back key passes the current childView to
 * removePreviousChildView. The flags isIn and isTwo record how deep the user is, and toback uses
 * them to rebuild the previous level or finish the activity. Most detail pages reuse one layout
 * holding a zoomable WebView that loads a local asset page, while the culture page builds an image
 * pager with six indicator buttons.
 */
package com.dorterio.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorterio.adapter.ViewpagerDAdapter;
import com.dorterio.constant.constant;
import com.dorterio.utility.BaseActivity;

import java.util.ArrayList;

public class DevelopActivity extends BaseActivity {
	private LayoutInflater inflater;
	private ViewFlipper developViewFlipper;
	/**
	 * childView holds the layout most recently added to the flipper; the other views are entries
	 * inside it that receive the shared click listener.
	 */
	private View childView,strengthView,honourView,welfareView,civilizationView;
	private View planView,azureView,lcView,greenView,actionView,forestView;
	/**
	 * Reassigned each time a WebView page is opened, so it refers only to the most recent one.
	 */
	private WebView strengthWebView;
	private ImageView backImageView;
	private TextView developTextView;

	private ViewPager civilizationPager;
	private ViewpagerDAdapter adapter;
	/**
	 * Static, so the list built by the latest initViewpager call is reachable outside this
	 * instance; it is replaced on each visit to the culture page.
	 */
	public static ArrayList<ImageView> imageViews;
	private ArrayList<ImageButton> dots;
	/**
	 * True once the user has left the top menu, either to a page or to the welfare menu; toback
	 * clears it when returning to the top.
	 */
	private boolean isIn=false;
	/**
	 * True only while a page under the welfare menu is shown; toback checks it before isIn so back
	 * returns to the welfare menu rather than the top.
	 */
	private boolean isTwo=false;
	/**
	 * Index of the dot currently marked as selected; reset to 0 whenever the pager is rebuilt.
	 */
	private int oldposition = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.develop_layout);
		// Kept so every later navigation step inflates its layout with the same inflater.
		inflater=getLayoutInflater();
		initView();
	}

	/**
	 * Builds the top menu and is also what toback calls to return to it, so each call re-finds the
	 * header views, resets the title and re-attaches the listeners.
	 */
	private void initView(){
		developViewFlipper=(ViewFlipper)findViewById(R.id.develop_viewFlipper);
		childView=inflater.inflate(R.layout.develop_item_layout, null);
		developViewFlipper.addView(childView);
		// Every screen change pairs addView with showNext in this way, and each case below repeats
		// the pattern.
		developViewFlipper.showNext();

		backImageView=(ImageView)findViewById(R.id.back_imageView);
		developTextView=(TextView)findViewById(R.id.develop_textView);
		developTextView.setText("发展腾飞");
		strengthView=childView.findViewById(R.id.strength_layout);
		honourView=childView.findViewById(R.id.honour_layout);
		welfareView=childView.findViewById(R.id.welfare_layout);
		civilizationView=childView.findViewById(R.id.civilization_layout);

		strengthView.setOnClickListener(onClick);
		honourView.setOnClickListener(onClick);
		welfareView.setOnClickListener(onClick);
		civilizationView.setOnClickListener(onClick);

		backImageView.setOnClickListener(onClick);

	}
	/**
	 * Shows the welfare menu with six entries and sets isIn so back from here rebuilds the top
	 * menu; toback also calls it to leave a welfare detail page.
	 */
	private void initWelfare(){
		isIn=true;
		developTextView.setText("百年公益");
		childView=inflater.inflate(R.layout.welfare_layout, null);
		developViewFlipper.addView(childView);
		developViewFlipper.showNext();

		planView=childView.findViewById(R.id.plan_layout);
		azureView=childView.findViewById(R.id.azure_layout);
		lcView=childView.findViewById(R.id.lc_layout);
		greenView=childView.findViewById(R.id.green_layout);
		actionView=childView.findViewById(R.id.action_layout);
		forestView=childView.findViewById(R.id.forest_layout);

		planView.setOnClickListener(onClick);
		azureView.setOnClickListener(onClick);
		lcView.setOnClickListener(onClick);
		greenView.setOnClickListener(onClick);
		actionView.setOnClickListener(onClick);
		forestView.setOnClickListener(onClick);

	}
	private View.OnClickListener onClick=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Runs before the switch for every click, including the back button, so the current
			// childView is handed over before the field is replaced.
			removePreviousChildView(developViewFlipper, childView);
			switch (v.getId()) {
			case R.id.back_imageView:
				toback();
				break;
			case R.id.strength_layout:
				// Marks a first-level page so the next back returns to the top menu.
				isIn=true;
				developTextView.setText("百年实力");
				childView=inflater.inflate(R.layout.strength_layout, null);
				developViewFlipper.addView(childView);
				developViewFlipper.showNext();

				strengthWebView=(WebView)childView.findViewById(R.id.strength_webView);
				strengthWebView.getSettings().setSupportZoom(true);
				strengthWebView.getSettings().setBuiltInZoomControls(true);// 打开缩放功能
				strengthWebView.getSettings().setDisplayZoomControls(false);//隐藏放大缩小按钮
				strengthWebView.loadUrl("file:///android_asset/help/bainian_1_1.html");
				break;
			case R.id.honour_layout:
				isIn=true;
				developTextView.setText("百年荣誉");
				// Honour reuses the strength layout and its WebView; only the title and the asset
				// file differ.
				childView=inflater.inflate(R.layout.strength_layout, null);
				developViewFlipper.addView(childView);
				developViewFlipper.showNext();

				strengthWebView=(WebView)childView.findViewById(R.id.strength_webView);
				strengthWebView.getSettings().setSupportZoom(true);
				strengthWebView.getSettings().setBuiltInZoomControls(true);// 打开缩放功能
				strengthWebView.getSettings().setDisplayZoomControls(false);//隐藏放大缩小按钮
				strengthWebView.loadUrl("file:///android_asset/help/bainian_1_2.html");
				break;
			case R.id.welfare_layout:
				initWelfare();
				break;
			case R.id.civilization_layout:
				isIn=true;
				developTextView.setText("百年文化");
				childView=inflater.inflate(R.layout.civilization_layout, null);
				developViewFlipper.addView(childView);
				developViewFlipper.showNext();
				// Must come after childView is set to the culture layout, because initViewpager
				// looks up the pager and dots inside childView.
				initViewpager();
				break;
			case R.id.plan_layout:
				// Sets isTwo but leaves the title unchanged, so the header keeps the welfare
				// menu's title; the other five welfare entries follow the same steps with a
				// different asset file.
				isTwo=true;
				childView=inflater.inflate(R.layout.strength_layout, null);
				developViewFlipper.addView(childView);
				developViewFlipper.showNext();

				strengthWebView=(WebView)childView.findViewById(R.id.strength_webView);
				strengthWebView.getSettings().setSupportZoom(true);
				strengthWebView.getSettings().setBuiltInZoomControls(true);// 打开缩放功能
				strengthWebView.getSettings().setDisplayZoomControls(false);//隐藏放大缩小按钮
				strengthWebView.loadUrl("file:///android_asset/help/bainian_1_3_1.html");
				break;
			case R.id.azure_layout:
				isTwo=true;
				childView=inflater.inflate(R.layout.strength_layout, null);
				developViewFlipper.addView(childView);
				developViewFlipper.showNext();

				strengthWebView=(WebView)childView.findViewById(R.id.strength_webView);
				strengthWebView.getSettings().setSupportZoom(true);
				strengthWebView.getSettings().setBuiltInZoomControls(true);// 打开缩放功能
				strengthWebView.getSettings().setDisplayZoomControls(false);//隐藏放大缩小按钮
				strengthWebView.loadUrl("file:///android_asset/help/bainian_1_3_2.html");
				break;
			case R.id.lc_layout:
				isTwo=true;
				childView=inflater.inflate(R.layout.strength_layout, null);
				developViewFlipper.addView(childView);
				developViewFlipper.showNext();

				strengthWebView=(WebView)childView.findViewById(R.id.strength_webView);
				strengthWebView.getSettings().setSupportZoom(true);
				strengthWebView.getSettings().setBuiltInZoomControls(true);// 打开缩放功能
				strengthWebView.getSettings().setDisplayZoomControls(false);//隐藏放大缩小按钮
				strengthWebView.loadUrl("file:///android_asset/help/bainian_1_3_3.html");
				break;
			case R.id.green_layout:
				isTwo=true;
				childView=inflater.inflate(R.layout.strength_layout, null);
				developViewFlipper.addView(childView);
				developViewFlipper.showNext();

				strengthWebView=(WebView)childView.findViewById(R.id.strength_webView);
				strengthWebView.getSettings().setSupportZoom(true);
				strengthWebView.getSettings().setBuiltInZoomControls(true);// 打开缩放功能
				strengthWebView.getSettings().setDisplayZoomControls(false);//隐藏放大缩小按钮
				strengthWebView.loadUrl("file:///android_asset/help/bainian_1_3_4.html");
				break;
			case R.id.action_layout:
				isTwo=true;
				childView=inflater.inflate(R.layout.strength_layout, null);
				developViewFlipper.addView(childView);
				developViewFlipper.showNext();

				strengthWebView=(WebView)childView.findViewById(R.id.strength_webView);
				strengthWebView.getSettings().setSupportZoom(true);
				strengthWebView.getSettings().setBuiltInZoomControls(true);// 打开缩放功能
				strengthWebView.getSettings().setDisplayZoomControls(false);//隐藏放大缩小按钮
				strengthWebView.loadUrl("file:///android_asset/help/bainian_1_3_5.html");
				break;
			case R.id.forest_layout:
				isTwo=true;
				childView=inflater.inflate(R.layout.strength_layout, null);
				developViewFlipper.addView(childView);
				developViewFlipper.showNext();

				strengthWebView=(WebView)childView.findViewById(R.id.strength_webView);
				strengthWebView.getSettings().setSupportZoom(true);
				strengthWebView.getSettings().setBuiltInZoomControls(true);// 打开缩放功能
				strengthWebView.getSettings().setDisplayZoomControls(false);//隐藏放大缩小按钮
				strengthWebView.loadUrl("file:///android_asset/help/bainian_1_3_6.html");
				break;
			}
		}
	};

	/**
	 * Fills the culture pager with one background image per entry of constant.CIVILIZATIONIMAGES
	 * and collects the six indicator buttons in order; it must run while childView is the culture
	 * layout.
	 */
	private void initViewpager(){
		oldposition=0;
		imageViews=new ArrayList<ImageView>();
		for (int i = 0; i < constant.CIVILIZATIONIMAGES.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(constant.CIVILIZATIONIMAGES[i]);
			imageViews.add(iv);
		}
		// Page positions index straight into this list, so the pager must not have more pages than
		// these six buttons.
		dots = new ArrayList<ImageButton>();
		dots.add((ImageButton) childView.findViewById(R.id.imageButton1));
		dots.add((ImageButton) childView.findViewById(R.id.imageButton2));
		dots.add((ImageButton) childView.findViewById(R.id.imageButton3));
		dots.add((ImageButton) childView.findViewById(R.id.imageButton4));
		dots.add((ImageButton) childView.findViewById(R.id.imageButton5));
		dots.add((ImageButton) childView.findViewById(R.id.imageButton6));
		adapter=new ViewpagerDAdapter(imageViews);
		civilizationPager=(ViewPager)childView.findViewById(R.id.civilization_viewpager);
		civilizationPager.setAdapter(adapter);
		civilizationPager.setOnPageChangeListener(onPageListener);
	}
	/**
	 * Worked path: top, then welfare, then plan sets isIn and then isTwo; the first back sees
	 * isTwo, reopens the welfare menu and clears isTwo; the second back sees isIn and rebuilds the
	 * top; the third back finishes.
	 */
	private void toback(){
		if (isTwo) {
			initWelfare();
			// Cleared after initWelfare, which itself sets isIn, so the welfare menu still counts
			// as one level in.
			isTwo=false;
		}else if (isIn) {
			initView();
			isIn=false;
		}else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false for any key other than back, so only back is reported as handled; returning
		// true keeps the default back behaviour from closing the activity directly.
		boolean b=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Mirrors the back button in onClick: the current child is handed over before toback
			// builds the previous level.
			removePreviousChildView(developViewFlipper, childView);
			toback();
			b=true;
			break;
		}
		return b;
	}
	private ViewPager.OnPageChangeListener onPageListener=new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// icon_off marks the newly selected page and icon_on restores the previous one; for
			// example, swiping from page 0 to page 2 sets dot 2 to icon_off, dot 0 to icon_on and
			// oldposition to 2.
			dots.get(position).setBackgroundResource(R.drawable.icon_off);
			dots.get(oldposition).setBackgroundResource(R.drawable.icon_on);
			oldposition = position;
		}

		// Scroll progress and scroll state are not used; only a page selection moves the dot.
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
}
