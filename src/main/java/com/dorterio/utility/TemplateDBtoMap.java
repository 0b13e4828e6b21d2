/*
 * Deleting the named database file removes every saved template at once.
 */
package com.dorterio.utility;

import android.content.Context;

/**
 * 问卷答案模板的本地存储
 */
public class TemplateDBtoMap {
	private static final String DB_NAME = "template.db";

	/**
	 * 清除已保存的答案模板
	 */
	public static void clear(Context context) {
		context.deleteDatabase(DB_NAME);
	}
}
