/*
 * Shows a service guide screen with three sections: a question-and-answer browser built from
 * static arrays in constant, a phone page that can place a call, and a branch network browser that
 * loads cities, companies and company details as JSON over HTTP. A single ViewFlipper,
 * guideViewFlipper, holds the current page in childView; each navigation hands the old page to
 * removePreviousChildView, inflates the next one, adds it and flips to it. Worker threads post the
 * JSON text to the main-thread handler, tagged with a what code, and the handler fills the shared
 * data and companyArrayList lists and the detail views. Boolean flags record how deep the user has
 * gone, and toback unwinds them in a fixed order for both the back icon and the hardware back key.
 */
package com.dorterio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorterio.constant.constant;
import com.dorterio.utility.BaseActivity;
import com.dorterio.utility.DialogView;

import java.io.BufferedReader;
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

public class GuideActivity extends BaseActivity {
	
	private TextView guideTextView;
	private TextView companyTextView;
	private TextView addressTextView;
	private TextView phoneTextView;
	
	/**
	 * The page now inside guideViewFlipper; every navigation passes it to removePreviousChildView
	 * before replacing it, so it must always refer to the page added last.
	 */
	private View childView;
	private LayoutInflater inflater;
	private ViewFlipper guideViewFlipper;
	/**
	 * Rows for the open question list, one map per question under key "Itemtitle", rebuilt from a
	 * constant array before each setQuestionView.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	/**
	 * Companies of the shown city, each with "Company" and "NextUrl"; a row position in
	 * companylistView is an index here, which onlistItemClickListener uses to find the detail url.
	 */
	private ArrayList<HashMap<String,String>> companyArrayList;
	/**
	 * City names copied from data in the same order, so a row position in the city dialog is also
	 * an index into data.
	 */
	private ArrayList<String> citynameArrayList;
	private ImageView backImageView;
	private ImageView phoneImageView;
	private ListView questionListView;
	private ListView companylistView;
	
	private View answerView;
	private View phoneView;
	private View websiteView;
	private View websiteListView;
	private AlertDialog.Builder builder;
	/**
	 * Open question group, 1 to 4, set by answer_layout1 to answer_layout4; it picks the title and
	 * answer arrays in questionlistItemClickListener and the list toback rebuilds.
	 */
	private int listItemId;
	/**
	 * Index into data of the city being shown; the handler drops company replies tagged with any
	 * other index.
	 */
	private int listCityId;
	/**
	 * City list from the latest what=3 reply, each map holding "CityName" and a rewritten
	 * "NextUrl"; it is changed only by the handler on the main thread, while worker threads read
	 * urls from it.
	 */
	private ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
	
	/**
	 * Navigation flags: isIn marks an open section, isTwo a question list, isthree an answer,
	 * isWebsite the company_layout page and isList a company detail; toback tests them deepest
	 * first and clears the one it acts on.
	 */
	private boolean isIn = false;
	private boolean isTwo = false;
	private boolean isthree = false;
	private boolean isWebsite = false;
	private boolean isList = false;
	private AlertDialog dialog;
	

	private ViewFlipper websiteViewFlipper;
	private View websiteChildView;
	private TextView websiteTextView;
	
	// what: 1 = company details, 2 = company list of a city, 3 = city list
	private Handler handler = new Handler(){
		// The no-argument Handler is created with the activity on the main thread, so
		// handleMessage runs there and may touch views. A non-200 reply arrives as an empty
		// string; new JSONArray("") then throws JSONException, which is caught and printed,
		// leaving the screen unchanged.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String json1 = ""+msg.obj;
				try {
					JSONArray jsonArray = new JSONArray(json1);
					// Each object overwrites the same three views, so with several objects the
					// last one's values remain; an empty array leaves the views as inflated.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonobject = jsonArray.getJSONObject(i);
						companyTextView.setText(jsonobject.getString("CompanyName"));
						addressTextView.setText(jsonobject.getString("Address"));
						phoneTextView.setText(jsonobject.getString("Phone"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				String json2 = ""+msg.obj;
				// arg1 is the city that was asked for; a reply for a city no longer shown is dropped.
				if (msg.arg1 != listCityId) {
					break;
				}
				try {
					JSONArray jsonArray = new JSONArray(json2);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonobject = jsonArray.getJSONObject(i);
						HashMap<String, String> companyMap = new HashMap<String, String>();
						companyMap.put("Company", jsonobject.getString("Company"));
						companyMap.put("NextUrl", jsonobject.getString("NextUrl"));
						// This appends to the list that listCity or initWebsite created just
						// before starting the fetch for this city.
						companyArrayList.add(companyMap);
					}
					// A new adapter is built over the whole list after each reply and set on the
					// companylistView that listCity or initWebsite found in the current company
					// page.
					SimpleAdapter listItemAdapter = new SimpleAdapter(GuideActivity.this, companyArrayList,
				              R.layout.company_layout,
				              new String[] {"Company"}, 
				              new int[] {R.id.name_textView}
				          );    
					companylistView.setAdapter(listItemAdapter);
					companylistView.setOnItemClickListener(onlistItemClickListener);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				String json3 = ""+msg.obj;
				try {
					JSONArray jsonArray = new JSONArray(json3);
					// data is cleared only once the text parses as an array, so an unparsable
					// reply keeps the earlier cities; a reply failing midway keeps the cities
					// added before the failure.
					data.clear();
					System.out.println(jsonArray.length()+"----3");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonobject = jsonArray.getJSONObject(i);
						HashMap<String, String> city = new HashMap<String, String>();
						city.put("CityName", jsonobject.getString("CityName"));
						// keep only the port and path of the returned url
						String str = jsonobject.getString("NextUrl");
						String[] s = str.split(":");
						String url = "http://"+constant.SERVER+":"+s[2];
						city.put("NextUrl", url);
						// Each city-list response replaces the cities of an earlier one.
						data.add(city);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	/**
	 * Asks for confirmation before dialing; attached to the image on the phone page.
	 */
	private View.OnClickListener phoneOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showAlertDialog();
		}
	};
	/**
	 * Shows the top menu, then fetches the city list at once so data is usually filled before the
	 * branch network section opens; with no active network a toast is shown and nothing is
	 * fetched, so initWebsite later shows no company list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		inflater = getLayoutInflater();
		
		initView();
		// getActiveNetworkInfo returns null when no network is active; a network that is up but
		// cannot reach the server still goes on to the fetch.
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo==null) {
			Toast toast=Toast.makeText(this , "网络不给力", Toast.LENGTH_SHORT);
		    toast.show();
		}else {
			// Inside this anonymous Thread, this is the thread object itself, not the activity,
			// and that is what retryLater receives.
			new Thread(){
				@Override
				public void run() {
					StringBuffer buffer = new StringBuffer();
					HttpPost httpRequest = new HttpPost("http://"+constant.SERVER+":8030/web/mobile/cityhelper.aspx?page=1&total=10000");
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams httpParams = httpClient.getParams();
					// Connecting gives up after 1000 ms and a read may stall for at most 5000 ms;
					// either timeout is an IOException and lands in the retry branch.
					HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 5000);
					HttpResponse httpResponse = null;
					HttpEntity httpEntity = null;
					try {
						httpResponse = httpClient.execute(httpRequest);
						httpEntity = httpResponse.getEntity();
					} catch (ClientProtocolException e) {
						// A failed execute is tried again two seconds later on a new thread, while
						// the screen is open; this attempt finds httpResponse null and posts nothing.
						retryLater(this);
						e.printStackTrace();
					} catch (IOException e) {
						retryLater(this);
						e.printStackTrace();
					}
					
					// A null response means execute threw, so nothing is posted; the connection
					// manager is still shut down below.
					if (httpResponse != null) {
						int stateCode = httpResponse.getStatusLine().getStatusCode();
						// A non-200 status or a missing entity still posts a message, but with an
						// empty buffer that the handler's parse rejects.
						if (stateCode == HttpStatus.SC_OK && httpEntity != null) {
							try {
								BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
								String s = null;
								// Lines are joined without their line breaks; JSON needs no
								// whitespace between tokens.
								while ((s = bufferedReader.readLine()) != null) {  
					                buffer.append(s);
					            } 
								bufferedReader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// what=3 carries the city list; the handler reads neither arg1 nor arg2
						// for it.
						handler.sendMessage(handler.obtainMessage(3, 1, 1,buffer.toString()));
					}
					// Reached on every path, success or failure, so the client's connections are
					// released.
					httpClient.getConnectionManager().shutdown();
				};
			}.start();
		}
	}
	/**
	 * Restores the top menu and wires its three entries and the back icon to onClick. It also
	 * resets listCityId to 0, so the branch network starts again on the first city and an
	 * initWebsite reply tagged 0 is accepted. Called from onCreate and when toback reaches the top
	 * level.
	 */
	private void initView() {
		listCityId = 0;
		guideTextView = (TextView) findViewById(R.id.guide_textView);
		guideTextView.setText("服务指南");
		guideViewFlipper = (ViewFlipper) findViewById(R.id.guide_viewFlipper);
		removePreviousChildView(guideViewFlipper, childView);
		childView = inflater.inflate(R.layout.guide_item_layout, null);
		guideViewFlipper.addView(childView);
		guideViewFlipper.showNext();
		
		answerView = childView.findViewById(R.id.answer_layout);
		phoneView = childView.findViewById(R.id.phone_layout);
		websiteView = childView.findViewById(R.id.website_layout);
		// The back icon is looked up on the activity layout, not in childView, so it stays in
		// place across page changes.
		backImageView = (ImageView) findViewById(R.id.back_imageView);
		
		backImageView.setOnClickListener(onClick);
		answerView.setOnClickListener(onClick);
		phoneView.setOnClickListener(onClick);
		websiteView.setOnClickListener(onClick);
	}
	/**
	 * Shows the branch network page for data[listCityId]: the title and selector text become its
	 * CityName, an empty company page goes into the inner websiteViewFlipper, and a what=2 reply
	 * fills a fresh companyArrayList. data must hold index listCityId; it is called after a pick
	 * in the city dialog and when toback leaves a company detail.
	 */
	private void listCity() {
		guideTextView.setText(data.get(listCityId).get("CityName"));
		removePreviousChildView(guideViewFlipper, childView);
		childView = inflater.inflate(R.layout.website_layout, null);
		guideViewFlipper.addView(childView);
		guideViewFlipper.showNext();
		websiteListView = childView.findViewById(R.id.website_list_layout);
		websiteTextView = (TextView) childView.findViewById(R.id.website_textView);
		websiteTextView.setText(data.get(listCityId).get("CityName"));
		websiteListView.setOnClickListener(onClick);
		websiteViewFlipper = (ViewFlipper) childView.findViewById(R.id.website_viewFlipper);
		removePreviousChildView(websiteViewFlipper, websiteChildView);
		websiteChildView = inflater.inflate(R.layout.company_list_layout, null);
		websiteViewFlipper.addView(websiteChildView);
		websiteViewFlipper.showNext();
		companylistView = (ListView) websiteChildView.findViewById(R.id.company_listView);
		// A new list per visit keeps an earlier city's companies out; the handler appends to
		// whichever list is current when the reply arrives.
		companyArrayList = new ArrayList<HashMap<String,String>>();
		new Thread(){
			// Copied on the main thread when the thread object is built, so the reply's arg1 names
			// the city that was current at request time even if listCityId changes before the
			// reply.
			int cityId = listCityId;
			@Override
			public void run() {
				System.out.println(data.get(listCityId).get("NextUrl"));
				StringBuffer buffer = new StringBuffer();
				HttpPost httpRequest = new HttpPost(data.get(listCityId).get("NextUrl"));
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParams = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 5000);
				HttpResponse httpResponse = null;
				HttpEntity httpEntity = null;
				try {
					httpResponse = httpClient.execute(httpRequest);
					httpEntity = httpResponse.getEntity();
				} catch (ClientProtocolException e) {
					retryLater(this);
					e.printStackTrace();
				} catch (IOException e) {
					retryLater(this);
					e.printStackTrace();
				}
				
				if (httpResponse != null) {
					int stateCode = httpResponse.getStatusLine().getStatusCode();
					if (stateCode == HttpStatus.SC_OK && httpEntity != null) {
						try {
							BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
							String s = null;
							while ((s = bufferedReader.readLine()) != null) {  
				                buffer.append(s);
				            } 
							bufferedReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// arg1 = cityId lets the handler drop a reply for a city the user has since
					// left.
					handler.sendMessage(handler.obtainMessage(2, cityId, 1,buffer.toString()));
				}
				httpClient.getConnectionManager().shutdown();
			};
		}.start();
	
	}
	/**
	 * One listener serves the top menu, the back icon, the four question groups, the city selector
	 * and company_layout, choosing by view id.
	 */
	private OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.answer_layout:
				answerView();
				break;
			case R.id.phone_layout:
				// The phone page sets only isIn, so back goes straight to the top menu.
				isIn = true;
				removePreviousChildView(guideViewFlipper, childView);
				guideTextView.setText("全国服务电话");
				childView = inflater.inflate(R.layout.phone_layout, null);
				guideViewFlipper.addView(childView);
				guideViewFlipper.showNext();
				
				phoneImageView = (ImageView) childView.findViewById(R.id.phone_link_imageView);
				phoneImageView.setOnClickListener(phoneOnClick);
				break;
			case R.id.website_layout:
				initWebsite();
				break;
			case R.id.back_imageView:
				toback();
				break;
			case R.id.answer_layout1:
				// Each group sets listItemId before setQuestionView so the answer click and toback
				// use matching arrays; for example group 2 lists GUANYULIPEI, and tapping row 3
				// shows GUANYULIPEI[3] with LIPEIANSWER[3].
				listItemId = 1;
				guideTextView.setText("关于投保");
				listItem = new ArrayList<HashMap<String,Object>>();
				for(int j=0;j<constant.GUANYUTOUBAO.length;j++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("Itemtitle", constant.GUANYUTOUBAO[j]);
					listItem.add(map);
				}
				setQuestionView();
				
				break;
			case R.id.answer_layout2:
				listItemId = 2;
				guideTextView.setText("关于理赔");
				listItem = new ArrayList<HashMap<String,Object>>();
				for(int k=0;k<constant.GUANYULIPEI.length;k++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("Itemtitle", constant.GUANYULIPEI[k]);
					listItem.add(map);
				}
				setQuestionView();
				break;
			case R.id.answer_layout3:
				listItemId = 3;
				guideTextView.setText("关于保险合同变更");
				listItem = new ArrayList<HashMap<String,Object>>();
				for(int h=0;h<constant.BIANGENG.length;h++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("Itemtitle", constant.BIANGENG[h]);
					listItem.add(map);
				}
				setQuestionView();
				break;
			case R.id.answer_layout4:
				listItemId = 4;
				guideTextView.setText("95000全国服务中心");
				listItem = new ArrayList<HashMap<String,Object>>();
				for(int m=0;m<constant.ABOUTPHONE.length;m++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("Itemtitle", constant.ABOUTPHONE[m]);
					listItem.add(map);
				}
				setQuestionView();
				break;
			case R.id.website_list_layout:
				// The dialog is built from data as it stands; when data is empty a fetch starts
				// and this dialog opens with no cities, which appear on a later tap once the
				// what=3 reply has arrived.
				citynameArrayList = new ArrayList<String>();
				if(data.size()>0){
					for(int y=0;y<data.size();y++){
						citynameArrayList.add(data.get(y).get("CityName"));
					}
				}else{
					new Thread(){
						@Override
						public void run() {
							StringBuffer buffer = new StringBuffer();
							HttpPost httpRequest = new HttpPost("http://"+constant.SERVER+":8030/web/mobile/cityhelper.aspx?page=1&total=10000");
							HttpClient httpClient = new DefaultHttpClient();
							HttpParams httpParams = httpClient.getParams();
							HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
							HttpConnectionParams.setSoTimeout(httpParams, 5000);
							HttpResponse httpResponse = null;
							HttpEntity httpEntity = null;
							try {
								httpResponse = httpClient.execute(httpRequest);
								httpEntity = httpResponse.getEntity();
							} catch (ClientProtocolException e) {
								retryLater(this);
								e.printStackTrace();
							} catch (IOException e) {
								retryLater(this);
								e.printStackTrace();
							}
							
							if (httpResponse != null) {
								int stateCode = httpResponse.getStatusLine().getStatusCode();
								if (stateCode == HttpStatus.SC_OK && httpEntity != null) {
									try {
										BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
										String s = null;
										while ((s = bufferedReader.readLine()) != null) {  
							                buffer.append(s);
							            } 
										bufferedReader.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								handler.sendMessage(handler.obtainMessage(3, 1, 1,buffer.toString()));
							}
							httpClient.getConnectionManager().shutdown();
						};
					}.start();
				}
				// Dialog rows keep data's order, so listItemClickListener can use the row position
				// as listCityId.
				View dialogView = inflater.inflate(R.layout.dialog_listview_layout, null);
				TextView listDialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
				listDialogTitle.setText("省份");
				ListView dialogListView = (ListView) dialogView.findViewById(R.id.dialog_listview);
				dialogListView.setOnItemClickListener(listItemClickListener);
				DialogView.setDialogListView(GuideActivity.this,dialogListView,citynameArrayList);
				// Kept in a field so listItemClickListener can dismiss it after a pick.
				dialog = DialogView.getDialog(GuideActivity.this, dialogView);
				break;
			case R.id.company_layout:
				// Replaces the page with an empty detail layout; unlike onlistItemClickListener it
				// looks up no views and fetches nothing. isWebsite makes back call initWebsite.
				isWebsite = true;
				removePreviousChildView(guideViewFlipper, childView);
				childView = inflater.inflate(R.layout.website_specific_item_layout, null);
				guideViewFlipper.addView(childView);
				guideViewFlipper.showNext();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Shows the four question-group entries and wires them to onClick. Sets isIn so back from here
	 * reaches the top menu; toback also calls it when leaving a question list.
	 */
	private void answerView() {
		isIn = true;
		removePreviousChildView(guideViewFlipper, childView);
		guideTextView.setText("客户常见问题解答");
		childView = inflater.inflate(R.layout.answer_layout, null);
		guideViewFlipper.addView(childView);
		guideViewFlipper.showNext();
		View answerView1 = childView.findViewById(R.id.answer_layout1);
		View answerView2 = childView.findViewById(R.id.answer_layout2);
		View answerView3 = childView.findViewById(R.id.answer_layout3);
		View answerView4 = childView.findViewById(R.id.answer_layout4);
		
		answerView1.setOnClickListener(onClick);
		answerView2.setOnClickListener(onClick);
		answerView3.setOnClickListener(onClick);
		answerView4.setOnClickListener(onClick);
	}
	/**
	 * Opens the branch network on the first city, index 0. If the city list has not arrived yet,
	 * only the page frame is shown, with no company list; its city selector fetches the list.
	 */
	private void initWebsite() {
		guideTextView.setText("全国网点分布");
		isIn = true;
		removePreviousChildView(guideViewFlipper, childView);
		childView = inflater.inflate(R.layout.website_layout, null);
		guideViewFlipper.addView(childView);
		guideViewFlipper.showNext();
		websiteListView = childView.findViewById(R.id.website_list_layout);
		websiteTextView = (TextView) childView.findViewById(R.id.website_textView);
		websiteListView.setOnClickListener(onClick);
		if(data.size()>0){
			websiteTextView.setText(data.get(0).get("CityName"));
			websiteViewFlipper = (ViewFlipper) childView.findViewById(R.id.website_viewFlipper);
			removePreviousChildView(websiteViewFlipper, websiteChildView);
			websiteChildView = inflater.inflate(R.layout.company_list_layout, null);
			websiteViewFlipper.addView(websiteChildView);
			websiteViewFlipper.showNext();
			companylistView = (ListView) websiteChildView.findViewById(R.id.company_listView);
			// Fresh list for the first city's companies, filled by the what=2 reply of the thread
			// below.
			companyArrayList = new ArrayList<HashMap<String,String>>();
			// Unlike listCity, this thread copies no index: it always reads data.get(0) and tags
			// its reply with arg1 0, which the handler accepts only while listCityId is 0.
			new Thread(){
				@Override
				public void run() {
					System.out.println(data.get(0).get("NextUrl"));
					StringBuffer buffer = new StringBuffer();
					HttpPost httpRequest = new HttpPost(data.get(0).get("NextUrl"));
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 5000);
					HttpResponse httpResponse = null;
					HttpEntity httpEntity = null;
					try {
						httpResponse = httpClient.execute(httpRequest);
						httpEntity = httpResponse.getEntity();
					} catch (ClientProtocolException e) {
						retryLater(this);
						e.printStackTrace();
					} catch (IOException e) {
						retryLater(this);
						e.printStackTrace();
					}
					
					if (httpResponse != null) {
						int stateCode = httpResponse.getStatusLine().getStatusCode();
						if (stateCode == HttpStatus.SC_OK && httpEntity != null) {
							try {
								BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
								String s = null;
								while ((s = bufferedReader.readLine()) != null) {  
					                buffer.append(s);
					            } 
								bufferedReader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						handler.sendMessage(handler.obtainMessage(2, 0, 1,buffer.toString()));
					}
					httpClient.getConnectionManager().shutdown();
				};
			}.start();
		}
	}
	/**
	 * Shows listItem as a tappable list; listItem and listItemId must be set first. Sets isTwo so
	 * back from the list returns to answerView.
	 */
	private void setQuestionView() {
		isTwo = true;
		removePreviousChildView(guideViewFlipper, childView);
		childView = inflater.inflate(R.layout.listing_layout, null);
		guideViewFlipper.addView(childView);
		guideViewFlipper.showNext();
		questionListView = (ListView) childView.findViewById(R.id.listing_listView);
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
	              R.layout.guide_list_item_layout,
	              new String[] {"Itemtitle"}, 
	              new int[] {R.id.answer_textView}
	          );    
		questionListView.setAdapter(listItemAdapter);
		questionListView.setOnItemClickListener(questionlistItemClickListener);
	}
	/**
	 * Shows one answer; position indexes both the title array and the answer array of the current
	 * group, so each answer array needs at least as many entries as its title array.
	 */
	private OnItemClickListener questionlistItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// isTwo stays true, so back from the answer rebuilds the list, and a second back
			// returns to the groups.
			isthree = true;
			removePreviousChildView(guideViewFlipper, childView);
			childView = inflater.inflate(R.layout.guide_answer_item_layout, null);
			guideViewFlipper.addView(childView);
			guideViewFlipper.showNext();
			TextView questionTitleTextView = (TextView) childView.findViewById(R.id.question_title_textView);
			TextView answerTextView = (TextView) childView.findViewById(R.id.answer_textView);
			switch (listItemId) {
			case 1:
				questionTitleTextView.setText(constant.GUANYUTOUBAO[position]);
				answerTextView.setText(constant.TOUBAOANSWER[position]);
				break;
				case 2:
					questionTitleTextView.setText(constant.GUANYULIPEI[position]);
					answerTextView.setText(constant.LIPEIANSWER[position]);
					break;
				case 3:
					questionTitleTextView.setText(constant.BIANGENG[position]);
					answerTextView.setText(constant.BIANGENGANSWER[position]);
					break;
				case 4:
					questionTitleTextView.setText(constant.ABOUTPHONE[position]);
					answerTextView.setText(constant.ABOUTANSWER[position]);
					break;
			default:
				break;
			}
		}
	};
	private OnItemClickListener listItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			dialog.dismiss();
			listCityId = position;
			listCity();
		}
	};
	/**
	 * Opens a company detail: the title comes from companyArrayList[position] and the detail views
	 * are looked up before the fetch so the what=1 reply can fill them. The page is added after
	 * the thread starts; the reply is handled on the main thread only after this method returns,
	 * so the views are in place by then.
	 */
	private OnItemClickListener onlistItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// isList makes back call listCity, which fetches that city's company list again.
			isList = true;
			guideTextView.setText(companyArrayList.get(position).get("Company"));
			removePreviousChildView(guideViewFlipper, childView);
			childView = inflater.inflate(R.layout.website_specific_item_layout, null);
			companyTextView = (TextView) childView.findViewById(R.id.company_textView);
			addressTextView = (TextView) childView.findViewById(R.id.address_textView);
			phoneTextView = (TextView) childView.findViewById(R.id.phone_textView);
			new Thread(){
				@Override
				public void run() {
					StringBuffer buffer = new StringBuffer();
					// position is final so the thread can use it; the url is read from
					// companyArrayList when the thread runs, not when it is created.
					HttpPost httpRequest = new HttpPost(companyArrayList.get(position).get("NextUrl"));
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 5000);
					HttpResponse httpResponse = null;
					HttpEntity httpEntity = null;
					try {
						httpResponse = httpClient.execute(httpRequest);
						httpEntity = httpResponse.getEntity();
					} catch (ClientProtocolException e) {
						retryLater(this);
						e.printStackTrace();
					} catch (IOException e) {
						retryLater(this);
						e.printStackTrace();
					}
					
					if (httpResponse != null) {
						int stateCode = httpResponse.getStatusLine().getStatusCode();
						if (stateCode == HttpStatus.SC_OK && httpEntity != null) {
							try {
								BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
								String s = null;
								while ((s = bufferedReader.readLine()) != null) {  
					                buffer.append(s);
					            } 
								bufferedReader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// what=1 carries the details; the handler reads neither arg1 nor arg2 for
						// it.
						handler.sendMessage(handler.obtainMessage(1, 1, 1,buffer.toString()));
					}
					httpClient.getConnectionManager().shutdown();
				};
			}.start();
			guideViewFlipper.addView(childView);
			guideViewFlipper.showNext();
		}
	};
	/**
	 * Builds a confirm dialog each time; only the positive button starts a call, the negative
	 * button with a null listener just closes it. ACTION_CALL dials directly and needs the
	 * CALL_PHONE permission.
	 */
	private void showAlertDialog() {
		builder = new AlertDialog.Builder(this);
		builder.setMessage("确定拨打95000？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "95000"));  
				startActivity(intent);
			}
		});
		builder.show();
	}
	/**
	 * Back is routed into toback and consumed, so the system never finishes the activity on its
	 * own; other keys return false without calling super and so are reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toback();
			return true;
		}else {
			return false;
		}
	}
	// steps back one level in the view hierarchy, finishing at the top
	private void toback() {
		// Flags are tested deepest first and the first true one decides. From a group-1 answer:
		// back rebuilds the group-1 list and clears isthree; the next back finds isTwo and shows
		// the groups; the next finds isIn and shows the top menu; a fourth finishes the activity.
		if(isthree){
			// Rebuilds listItem for the open group exactly as the group click in onClick does,
			// then shows the list again.
			switch (listItemId) {
			case 1:
				listItem = new ArrayList<HashMap<String,Object>>();
				for(int j=0;j<constant.GUANYUTOUBAO.length;j++){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("Itemtitle", constant.GUANYUTOUBAO[j]);
					listItem.add(map);
					System.out.println(constant.GUANYUTOUBAO[j]);
				}
				setQuestionView();
				break;
				case 2:
					listItem = new ArrayList<HashMap<String,Object>>();
					for(int k=0;k<constant.GUANYULIPEI.length;k++){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("Itemtitle", constant.GUANYULIPEI[k]);
						listItem.add(map);
					}
					setQuestionView();
					break;
				case 3:
					listItem = new ArrayList<HashMap<String,Object>>();
					for(int h=0;h<constant.BIANGENG.length;h++){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("Itemtitle", constant.BIANGENG[h]);
						listItem.add(map);
					}
					setQuestionView();
					break;
				case 4:
					listItem = new ArrayList<HashMap<String,Object>>();
					for(int m=0;m<constant.ABOUTPHONE.length;m++){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("Itemtitle", constant.ABOUTPHONE[m]);
						listItem.add(map);
					}
					setQuestionView();
					break;
			default:
				break;
			}
			isthree = false;
		}else if(isList){
			// Reloads the city the detail came from; isIn, set by initWebsite, stays true so a
			// later back reaches the top menu.
			listCity();
			isList = false;
		}else if(isWebsite){
			initWebsite();
			isWebsite = false;
		}else if(isTwo){
			answerView();
			isTwo=false;
		}else if(isIn){
			initView();
			isIn = false;
		}else{
			finish();
		}
	}
}
