/*
 * Shows a paged news list that is fetched as JSON by HTTP POST, and opens a tapped item's mobile
 * page inside a WebView. onCreate starts a background thread for the first page and builds the
 * list. That thread hands the raw response to the main-thread handler, which parses it into the
 * shared data list and stores HasNext and NextUrl. Pull-up loading reads those two fields to fetch
 * the next page and append it. A ViewFlipper holds either the list or the web page, and the isIn
 * flag tells the back key which of the two is showing.
 */
package com.dorterio.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorterio.constant.constant;
import com.dorterio.utility.BaseActivity;
import com.dorterio.utility.XListView;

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

public class MoreActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private ViewFlipper moreNewsFlipper;
	private ImageView backImageView;
	private LayoutInflater inflater;
	private View childView;
	private SimpleAdapter adapter;
	/**
	 * Rows backing the adapter, each holding a "title" shown in R.id.title and a "Mobileurl"
	 * opened on tap. The list outlives initView, so rebuilding the list view after a web page
	 * shows the same rows without a new request.
	 */
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	private XListView listView;
	private Handler mHandler;
	private int[] to = { R.id.title };
	private String[] from = { "title" };
	/**
	 * Paging state copied from the last parsed response; onLoadMore fetches more only while
	 * HasNext is true and NextUrl is an http or https URL.
	 */
	private boolean HasNext;
	private String NextUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_news_layout);
		// With no active network only a toast is shown and no request is made, but initView still
		// runs so the empty list appears.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo == null) {
			Toast.makeText(this,"网络不给力", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 在新线程中以POST方式请求数据
			new Thread() {
				public void run() {
					StringBuffer sb = new StringBuffer();
					HttpPost httpRequest = new HttpPost(
							"http://"+constant.SERVER+":8030/web/mobile/newshelper2.aspx?page=1");
					HttpClient httpClient = new DefaultHttpClient();
					// 请求连接超时
					HttpParams httpParameters = httpClient.getParams();
					// Connection timeout of 1000 ms and read timeout of 5000 ms; exceeding either
					// ends in the IOException branch.
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							1000);
					// 请求数据超时
					HttpConnectionParams.setSoTimeout(httpParameters, 5000);
					HttpResponse httpResponse = null;
					HttpEntity he = null;
					try {
						// 发出HTTP请求
						httpResponse = httpClient.execute(httpRequest);
						he = httpResponse.getEntity();

					} catch (ClientProtocolException e) {
						// On failure httpResponse stays null, so after retryLater no message
						// reaches the handler and the list stays empty.
						retryLater(this);
						e.printStackTrace();
					} catch (IOException e) {
						retryLater(this);
						e.printStackTrace();
					}
					if (httpResponse != null) {
						// 若状态码为正常则读取服务器返回的结果
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							if (he != null) {
								try {
									BufferedReader reader = new BufferedReader(
											new InputStreamReader(
													he.getContent()));
									String line = "";
									while ((line = reader.readLine()) != null) {
										sb.append(line);
									}
									reader.close();
								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						}
						// Sent for any received response. A non-200 status or a failed read leaves
						// sb empty, so the handler's parse throws before data is cleared and the
						// rows stay unchanged.
						handler.sendMessage(handler.obtainMessage(1, 1, 1,
								sb.toString()));
					}
					// Runs on every path, failures included, releasing the client's connections.
					httpClient.getConnectionManager().shutdown();
				};
			}.start();

		}
		// The handler runs on the main thread, so the first message cannot be handled before
		// onCreate returns and adapter has been assigned here.
		initView();
	}

	/**
	 * Builds the list page. Any current flipper child is removed first so the flipper holds one
	 * view, then a fresh list and adapter are bound to the same data list. toback also calls this
	 * to leave the web page.
	 */
	private void initView() {
		inflater = getLayoutInflater();
		moreNewsFlipper = (ViewFlipper) findViewById(R.id.news_viewFlipper);
		removePreviousChildView(moreNewsFlipper, childView);
		childView = inflater.inflate(R.layout.more_news_item, null);
		moreNewsFlipper.addView(childView);
		moreNewsFlipper.showNext();
		backImageView = (ImageView) findViewById(R.id.back_imageView);
		backImageView.setOnClickListener(onClick);
		listView = (XListView) childView.findViewById(R.id.listview);
		// Pull-up loading calls onLoadMore. mHandler is created here on the main thread, so work
		// posted to it runs there.
		listView.setPullLoadEnable(true);
		mHandler = new Handler();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(listener);

		adapter = new SimpleAdapter(this, data, R.layout.more_item, from, to);
		listView.setAdapter(adapter);
	}

	/**
	 * Called after every load attempt so the list leaves its refreshing and loading state.
	 */
	private void onLoad() {// 停止刷新和加载事件
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {// 刷新

	}

	@Override
	public void onLoadMore() {// 加载更多
		if (HasNext == true && isWebUrl(NextUrl)) {
			// 两秒后在新线程中请求下一页，列表只在主线程中更新
			mHandler.postDelayed(new Thread(new Runnable() {
				@Override
				public void run() {
					System.out.println(HasNext);
					StringBuffer sb = new StringBuffer();
					HttpPost httpRequest = new HttpPost(NextUrl);
					HttpClient httpClient = new DefaultHttpClient();
					// 请求连接超时
					HttpParams httpParameters = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							1000);
					// 请求数据超时
					HttpConnectionParams.setSoTimeout(httpParameters, 5000);
					HttpResponse httpResponse = null;
					HttpEntity he = null;
					try {
						// 发出HTTP请求
						httpResponse = httpClient.execute(httpRequest);
						he = httpResponse.getEntity();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// 若状态码为正常则读取服务器返回的结果
					if (httpResponse != null
							&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						if (he != null) {
							try {
								BufferedReader reader = new BufferedReader(
										new InputStreamReader(
												he.getContent()));
								String line = "";
								while ((line = reader.readLine()) != null) {
									sb.append(line);
								}
								reader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
						// what 3 makes the handler append the rows rather than replace them.
						handler.sendMessage(handler.obtainMessage(3, 1, 1,
								sb.toString()));
					}
					httpClient.getConnectionManager().shutdown();
					// onLoad touches the list view, so it is posted back to the main thread. It
					// runs whether or not the request succeeded.
					mHandler.post(MoreActivity.this::onLoad);
				}
			})::start, 2000);

		} else {
			onLoad();
			Toast.makeText(this,"已显示全部新闻", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Runs on the main thread and is the only place where data and the paging fields change. what
	 * 1 replaces all rows with the response's InfoList, and what 3 appends them; both then copy
	 * HasNext and NextUrl. Each InfoList entry must carry InfoName and Mobileurl.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = msg.obj + "";
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;
				try {
					jsonObject = new JSONObject(result);
					jsonArray = jsonObject.getJSONArray("InfoList");
					// Clearing comes after InfoList is found, so a response that is not JSON or
					// lacks InfoList leaves the old rows in place.
					data.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject tou = jsonArray.getJSONObject(i);
						HashMap<String, String> bm = new HashMap<String, String>(); // 新建一个hashmap用于存储数据
						bm.put("title", tou.getString("InfoName"));// 添加每一样
						bm.put("Mobileurl", tou.getString("Mobileurl"));
						data.add(bm);// 添加到数据源
					}
					// If InfoList parses but HasNext or NextUrl is missing, the new rows are
					// already added while the paging fields keep their old values.
					HasNext = jsonObject.getBoolean("HasNext");
					NextUrl = jsonObject.getString("NextUrl");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				break;
			case 3:
				result = msg.obj + "";
				jsonObject = null;
				jsonArray = null;
				try {
					jsonObject = new JSONObject(result);
					jsonArray = jsonObject.getJSONArray("InfoList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject tou = jsonArray.getJSONObject(i);
						HashMap<String, String> bm = new HashMap<String, String>(); // 新建一个hashmap用于存储数据
						bm.put("title", tou.getString("InfoName"));// 添加每一样
						bm.put("Mobileurl", tou.getString("Mobileurl"));
						data.add(bm);// 添加到数据源
					}
					HasNext = jsonObject.getBoolean("HasNext");
					NextUrl = jsonObject.getString("NextUrl");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			// The click position is used directly as an index into data; a row whose Mobileurl is
			// not http or https is ignored.
			String mobileUrl = data.get(position).get("Mobileurl");
			if (!isWebUrl(mobileUrl)) {
				return;
			}
			// Swaps the list for a WebView with JavaScript enabled that loads the row's page. isIn
			// tells toback to rebuild the list instead of finishing.
			isIn = true;
			removePreviousChildView(moreNewsFlipper, childView);
			childView = inflater.inflate(R.layout.service_web_layout, null);
			WebView web = (WebView) childView.findViewById(R.id.service_webView);
			WebSettings webSettings = web.getSettings();
			webSettings.setJavaScriptEnabled(true);
			web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			web.loadUrl(mobileUrl);
			moreNewsFlipper.addView(childView);
			moreNewsFlipper.showNext();
		}
	};

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_imageView:
				toback();
				break;

			default:
				break;
			}
		}
	};

	private boolean isIn = false;// 是否为二级菜单

	/**
	 * Back from the web page rebuilds the list from the kept data without a new request; back from
	 * the list closes the activity.
	 */
	private void toback() {
		if (isIn) {
			initView();
			isIn = false;
		} else {
			finish();
		}
	}

	/**
	 * Every back key press is consumed and routed to toback; other keys return false without
	 * calling the superclass.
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
