/*
 * Presents an insurance help menu whose screens are swapped inside one ViewFlipper, which keeps
 * only the current screen as its child. Four menu entries set the title and show a bundled HTML
 * asset page through AddWebView. The fifth opens a list built from constant.LISTING, whose item 8
 * opens a second list from constant.LISTING2; other items show details read from string arrays at
 * the same index. The flags isIn, isTwo and isThree record how deep the user is, and toback uses
 * them to rebuild the previous screen or finish.
 */
package com.dorterio.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorterio.constant.constant;
import com.dorterio.utility.AddWebView;
import com.dorterio.utility.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class NotdifficultActivity extends BaseActivity {
	private ViewFlipper notdifficultFlipper;
	private ImageView backImageView;
	private LayoutInflater inflater;
	private View childView;
	private TextView notdifficultTextView;//标题
	private View insureView;//投保流程
	private View claimsView;//理赔流程
	private View changeView;//保单变更
	private View listingView;//应备材料
	private View complaintView;//意见投诉
	private ListView listingListView;//应备材料选择界面
	private TextView materialTextView;//所需材料
	private TextView timeTextView;
	private TextView peopleTextView;
	private TextView conditionTextView;//条件&依据
	private TextView conditionTitleTextView;
	
	/**
	 * Set by the click handler just before showWeb, which passes it to AddWebView.
	 */
	private String url;//调用AddWebview使用的Url连接
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.not_difficult_layout);
		inflater = getLayoutInflater();
		initView();
	}
	
	/**
	 * Detaches the current screen from the flipper before the activity is destroyed.
	 */
	protected void onDestroy(){
		//移除Flipper中的当前子视图
		removePreviousChildView(notdifficultFlipper, childView);
		super.onDestroy();
	}
	
	/**
	 * Builds the top menu. It resets the title, replaces the flipper's child with the menu layout,
	 * and wires all five entries and the back image to the shared click listener. toback calls it
	 * again to return to the menu.
	 */
	private void initView() {//初始化界面
		notdifficultTextView = (TextView) findViewById(R.id.notdifficult_textView);
		notdifficultTextView.setText("保险不难");
		notdifficultFlipper = (ViewFlipper) findViewById(R.id.notdifficult_viewFlipper);
		removePreviousChildView(notdifficultFlipper, childView);
		childView = inflater.inflate(R.layout.not_difficult_item_layout, null);
		notdifficultFlipper.addView(childView);
		notdifficultFlipper.showNext();
		insureView = childView.findViewById(R.id.insure_layout);
		claimsView = childView.findViewById(R.id.claims_layout);
		changeView = childView.findViewById(R.id.change_layout);
		listingView = childView.findViewById(R.id.listing_layout);
		complaintView = childView.findViewById(R.id.complaint_layout);
		insureView.setOnClickListener(onClick);
		claimsView.setOnClickListener(onClick);
		changeView.setOnClickListener(onClick);
		listingView.setOnClickListener(onClick);
		complaintView.setOnClickListener(onClick);
		backImageView = (ImageView) findViewById(R.id.back_imageView);
		backImageView.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each web entry sets the title and url before calling showWeb, because showWeb reads
			// url when it runs.
			case R.id.insure_layout:
				notdifficultTextView.setText("投保流程");
				url="file:///android_asset/help/bainian_3_1.html";
				showWeb();
				break;
			case R.id.claims_layout:
				notdifficultTextView.setText("理赔流程");
				url="file:///android_asset/help/bainian_3_4.html";
				showWeb();
				break;
			case R.id.change_layout:
				notdifficultTextView.setText("保险合同变更流程");
				url="file:///android_asset/help/bainian_3_2.html";
				showWeb();
				break;
			case R.id.complaint_layout:
				notdifficultTextView.setText("投诉流程");
				url="file:///android_asset/help/bainian_3_5.html";
				showWeb();
				break;
			case R.id.listing_layout:
				loadListView();
				break;
			case R.id.back_imageView:
				toback();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the material topics, one row per constant.LISTING entry, and sets isIn so that back
	 * returns to the menu. toback also calls it to return from a detail screen or from the second
	 * list.
	 */
	private void loadListView() {//应备材料列表界面
		notdifficultTextView.setText("保险合同变更应备材料");
		isIn=true;
		removePreviousChildView(notdifficultFlipper, childView);
		childView = inflater.inflate(R.layout.listing_layout, null);
		notdifficultFlipper.addView(childView);
		notdifficultFlipper.showNext();
		listingListView = (ListView) childView.findViewById(R.id.listing_listView);
 		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<constant.LISTING.length;i++)  
		{  
		    HashMap<String, Object> map = new HashMap<String, Object>();  
		    map.put("ItemText", constant.LISTING[i]);
		    listItem.add(map);  
		}  
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,listItem,R.layout.answer_item_layout,new String[]{"ItemText"},new int[]{R.id.answer_textView}); 
		listingListView.setAdapter(listItemAdapter);
		listingListView.setOnItemClickListener(listener);
	}

	/**
	 * Shows the second list from constant.LISTING2. It sets no flag itself: it is reached with
	 * isTwo already set, and toback clears isThree when returning here.
	 */
	private void loadListView1() {//生存保险金领取列表界面
		notdifficultTextView.setText("生存保险金额领取");
		removePreviousChildView(notdifficultFlipper, childView);
		childView = inflater.inflate(R.layout.listing_layout, null);
		notdifficultFlipper.addView(childView);
		notdifficultFlipper.showNext();
		listingListView = (ListView) childView.findViewById(R.id.listing_listView);
 		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<constant.LISTING2.length;i++)  
		{  
		    HashMap<String, Object> map = new HashMap<String, Object>();  
		    map.put("ItemText", constant.LISTING2[i]);
		    listItem.add(map);  
		}  
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,listItem,R.layout.answer_item_layout,new String[]{"ItemText"},new int[]{R.id.answer_textView}); 
		listingListView.setAdapter(listItemAdapter);
		listingListView.setOnItemClickListener(inlistener);
	}
	
	/**
	 * Shows details for a second-list row. position indexes R.array.people1, time1 and material1,
	 * which must line up with constant.LISTING2, and the condition block is always hidden. isThree
	 * makes back return to the second list.
	 */
	private AdapterView.OnItemClickListener inlistener=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long arg3) {
			isThree=true;
			notdifficultTextView.setText(constant.LISTING2[position]);
			removePreviousChildView(notdifficultFlipper, childView);
			childView = inflater.inflate(R.layout.listing_item_layout, null);
			peopleTextView = (TextView) childView.findViewById(R.id.people_textView);
			timeTextView = (TextView) childView.findViewById(R.id.time_textView);
			materialTextView = (TextView) childView.findViewById(R.id.material_textView);
			conditionTextView = (TextView) childView.findViewById(R.id.condition_textView);
			conditionTitleTextView = (TextView) childView.findViewById(R.id.condition_title_textView);
			peopleTextView.setText(getResources().getStringArray(R.array.people1)[position]);
			timeTextView.setText(getResources().getStringArray(R.array.time1)[position]);
			materialTextView.setText(getResources().getStringArray(R.array.material1)[position]);
			conditionTitleTextView.setVisibility(View.GONE);
			conditionTextView.setVisibility(View.GONE);
			notdifficultFlipper.addView(childView);
			notdifficultFlipper.showNext();
		}
	};
	/**
	 * Row position 8 leads to the second list. Any other position indexes R.array.people, time,
	 * material and condition, which must line up with constant.LISTING. isTwo is set in both
	 * cases, so back from either screen returns to the first list.
	 */
	private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long arg3) {
			isTwo=true;
			notdifficultTextView.setText(constant.LISTING[position]);
			removePreviousChildView(notdifficultFlipper, childView);
			if(position==8){
				loadListView1();
			}else{
				childView = inflater.inflate(R.layout.listing_item_layout, null);
				notdifficultFlipper.addView(childView);
				notdifficultFlipper.showNext();
				peopleTextView = (TextView) childView.findViewById(R.id.people_textView);
				timeTextView = (TextView) childView.findViewById(R.id.time_textView);
				materialTextView = (TextView) childView.findViewById(R.id.material_textView);
				conditionTextView = (TextView) childView.findViewById(R.id.condition_textView);
				conditionTitleTextView = (TextView) childView.findViewById(R.id.condition_title_textView);
				peopleTextView.setText(getResources().getStringArray(R.array.people)[position]);
				timeTextView.setText(getResources().getStringArray(R.array.time)[position]);
				materialTextView.setText(getResources().getStringArray(R.array.material)[position]);
				// An empty condition hides both its heading and its text; otherwise only the text
				// is filled and the heading keeps its layout state.
				if(getResources().getStringArray(R.array.condition)[position].equals("")){
					conditionTitleTextView.setVisibility(View.GONE);
					conditionTextView.setVisibility(View.GONE);
				}else{
					conditionTextView.setText(getResources().getStringArray(R.array.condition)[position]);
				}
			}
			
		}
	};
	
	/**
	 * Removes the current screen and lets AddWebView place the page for url in the flipper. It
	 * then records the flipper's current view as childView, so the next screen change removes the
	 * web page.
	 */
	private void showWeb(){
		removePreviousChildView(notdifficultFlipper, childView);
		isIn=true;
		AddWebView addWeb = new AddWebView(this,notdifficultFlipper,url);
		addWeb.setWebView();
		childView = notdifficultFlipper.getCurrentView();
	}
	/**
	 * Depth flags, which toback checks from deepest to shallowest.
	 */
	private boolean isIn=false;
	private boolean isTwo=false;
	private boolean isThree=false;
	/**
	 * Example: from the menu, the user opens the material list (isIn), then row 8 (isTwo), then a
	 * second-list row (isThree). Back clears isThree and shows the second list. Back again, with
	 * isTwo still set, clears it and shows the material list. The next back clears isIn and shows
	 * the menu, and a final back finishes.
	 */
	private void toback(){
		if(isThree){
			loadListView1();
			isThree=false;
		}else if(isTwo){
			loadListView();
			isTwo=false;
		}
		else if(isIn){
			initView();
			isIn=false;
		}else {
			finish();
		}
	}
	/**
	 * Consumes every back key press and routes it to toback; other keys return false without
	 * reaching the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			toback();
			return true;

		default:
			break;
		}

		return false;
	}
}
