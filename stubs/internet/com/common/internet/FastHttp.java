/*
 * Stand-in for the outside library com.common.internet, written from this app's callers:
 * posts the params as a form off the main thread and calls back on the main thread.
 */
package com.common.internet;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FastHttp {

	public static void ajax(final String url, final HashMap<String, String> params, final AjaxCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				int status = -1;
				List<NameValuePair> form = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					form.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				try {
					HttpPost post = new HttpPost(url);
					post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
					HttpResponse response = new DefaultHttpClient().execute(post);
					int code = response.getStatusLine().getStatusCode();
					status = code == 200 ? 0 : code;
				} catch (IOException e) {
					e.printStackTrace();
				}
				final ResponseEntity entity = new ResponseEntity(status);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(entity);
					}
				});
			}
		}.start();
	}
}
