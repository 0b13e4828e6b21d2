/*
 * A GridView subclass that can be inflated from XML and adds no behaviour of its own.
 */
package com.dorterio.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 百年风采界面的网格
 */
public class GridViewUtility extends GridView {

	public GridViewUtility(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
