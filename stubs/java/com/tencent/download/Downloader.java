/*
 * Stand-in for the Tencent cloud SDK's Downloader: only its file type constants, which the app names
 * but does not pass anywhere. Nothing is downloaded here (an uploaded file's URL is fetched with a
 * plain GET).
 */
package com.tencent.download;

public final class Downloader {
	private Downloader() {
	}

	public enum FileType {
		Other, Photo
	}
}
