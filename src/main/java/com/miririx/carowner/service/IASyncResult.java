/*
 * Callback that reports whether an asynchronous operation succeeded, along with a message.
 */
package com.miririx.carowner.service;

public interface IASyncResult {
	void notify(boolean result,String msg);
}
