/*
 * Stand-in for the outside library com.common.internet, written from this app's callers:
 * the result of a FastHttp request.
 */
package com.common.internet;

public class ResponseEntity {
	private int status;

	public ResponseEntity(int status) {
		this.status = status;
	}

	/**
	 * 0 when the server answered 200, otherwise not 0.
	 */
	public int getStatus() {
		return status;
	}
}
