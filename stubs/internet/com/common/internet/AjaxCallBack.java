/*
 * Stand-in for the outside library com.common.internet, written from this app's callers:
 * the callback of a FastHttp request, called on the main thread.
 */
package com.common.internet;

public interface AjaxCallBack {
	void callBack(ResponseEntity response);
}
