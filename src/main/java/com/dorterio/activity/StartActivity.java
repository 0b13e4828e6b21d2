package com.dorterio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorterio.utility.BaseActivity;

public class StartActivity extends BaseActivity {
	private static int STARTUP=1;
	private boolean destroyed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup_layout);
		new Thread(loadDataRunnable).start();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * 启动页停留三秒后通知跳转
	 */
	Runnable loadDataRunnable = new Runnable() {
		public void run(){
			try {
				// The wait runs off the main thread. If it is interrupted, the message is still
				// sent at once.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(STARTUP);
		}
	};

	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			// A splash that was left or rebuilt opens nothing; else the message opens the main
			// screen, and finish drops the splash from the back stack.
			if (destroyed) {
				return;
			}
			Intent intent=new Intent(StartActivity.this, DorterioActivity.class);
			startActivity(intent);
			finish();
		}
	};
}
