/*
 * Reuses the view-paging adapter for image pages by copying the image list into a new list of
 * views.
 */
package com.dorterio.adapter;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 以图片为页面的 ViewPager 适配器
 */
public class ViewpagerDAdapter extends CopyOfViewpagerDAdapter {

	public ViewpagerDAdapter(ArrayList<ImageView> imageViews) {
		super(new ArrayList<View>(imageViews));
	}
}
