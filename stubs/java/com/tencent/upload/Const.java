/*
 * Stand-in for the Tencent cloud image upload SDK's Const: only the server environment type, of
 * which there is one (uploads always go to the host described in UploadManager).
 */
package com.tencent.upload;

public final class Const {
	private Const() {
	}

	public enum ServerEnv {
		NORMAL
	}
}
