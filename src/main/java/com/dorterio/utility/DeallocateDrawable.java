/*
 * Walks a view tree depth first. It detaches each background drawable from its view and clears the
 * drawables of image views, so the images can be released once the tree is dropped.
 */
package com.dorterio.utility;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * 释放离开屏幕的视图树中的图片
 */
public class DeallocateDrawable {

	public static void deallocateDrawable(View view) {
		if (view == null) {
			return;
		}
		Drawable background = view.getBackground();
		if (background != null) {
			// Stops the drawable from calling back into the view for redraws.
			background.setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		// AdapterView 的子视图由其适配器管理
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				deallocateDrawable(group.getChildAt(i));
			}
		}
	}
}
