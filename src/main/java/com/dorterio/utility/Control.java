/*
 * Posts an empty request to the stored address on a background thread and reports the outcome as a
 * toast. The toast is shown through a handler on the thread that built this object. The worker
 * passes the HTTP status as the message's what, and only 200 counts as success.
 */
package com.dorterio.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 在新线程中提交问卷地址，并提示提交结果
 */
public class Control {
	private String url;
	private Context context;

	/**
	 * A no-argument Handler binds to the looper of the constructing thread, so Control must be
	 * built on a thread with a looper, normally the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HttpStatus.SC_OK) {
				Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public Control(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	public void executeControl() {
		new Thread() {
			@Override
			public void run() {
				// Stays 0 when the request throws, so a timeout or a refused connection reaches
				// the handler as a failure.
				int code = 0;
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParams = httpClient.getParams();
				// Allows one second to connect and five seconds of read silence before an
				// IOException.
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 5000);
				try {
					HttpResponse response = httpClient.execute(new HttpPost(url));
					code = response.getStatusLine().getStatusCode();
				} catch (IOException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(code);
			}
		}.start();
	}
}
