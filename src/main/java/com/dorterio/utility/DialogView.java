/*
 * Helpers for a list-picking dialog. One fills a list view with plain one-line text rows. The
 * other wraps a view in an alert dialog, shows it at once and returns it, so the caller can
 * dismiss it after a choice.
 */
package com.dorterio.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 列表选择对话框
 */
public class DialogView {

	public static void setDialogListView(Context context, ListView listView, ArrayList<String> names) {
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
	}

	public static AlertDialog getDialog(Context context, View view) {
		AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
		dialog.show();
		return dialog;
	}
}
