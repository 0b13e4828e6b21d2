/*
 * Fills a grid with one cell per name, showing the image at the same index next to it. Tapping a
 * cell sends an empty message to the handler whose what is the cell's position, so the handler
 * alone decides what each cell opens.
 */
package com.dorterio.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorterio.activity.R;

/**
 * 百年风采网格：每个分公司一格，点击时以位置为 what 通知 handler
 */
public class GridItemAdapter extends BaseAdapter {
	private String[] names;
	private int[] images;
	private LayoutInflater inflater;
	private Handler handler;

	public GridItemAdapter(String[] names, int[] images, Context context, Handler handler) {
		this.names = names;
		this.images = images;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// The count comes only from names, so images must have at least as many entries or getView
		// throws for the extra positions.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a fresh view is inflated; a recycled convertView keeps its layout and is
			// refilled below.
			convertView = inflater.inflate(R.layout.service_gridview_item_layout, null);
		}
		((ImageView) convertView.findViewById(R.id.album_imgview)).setImageResource(images[position]);
		((TextView) convertView.findViewById(R.id.album_name)).setText(names[position]);
		// The listener is replaced on every bind, so a recycled cell reports its new position and
		// not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(position);
			}
		});
		return convertView;
	}
}
