/*
 * A ListView with a fixed footer showing a hint and, while loading, a progress bar. Tapping the
 * footer asks the listener for more items. The footer starts hidden until setPullLoadEnable(true).
 * mPullLoading blocks repeat requests until stopLoadMore or setPullLoadEnable resets it. onRefresh
 * is never called here.
 */
package com.dorterio.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorterio.activity.R;

/**
 * 底部可点击加载更多的列表；没有下拉刷新的头部，列表项位置与数据一致
 */
public class XListView extends ListView {
	private IXListViewListener mListViewListener;
	private View mFooterContent;
	private View mProgressBar;
	private TextView mHintView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = footerView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer is added as unselectable, so item click listeners never receive it; footers
		// follow the data, so item positions still start at 0.
		addFooterView(footerView, null, false);
		// Starts hidden, so loading more needs an explicit setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Toggling also cancels any load in progress, so a later stopLoadMore becomes a no-op.
		mPullLoading = false;
		// GONE hides only the footer's content; the footer view itself stays in the list.
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * 没有下拉刷新的头部，无需停止
	 */
	public void stopRefresh() {
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private void startLoadMore() {
		// A second tap while loading does nothing; the caller must call stopLoadMore once its data
		// arrives to allow another load.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_ready);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
