/*
 * Stand-in for the Tencent cloud image upload SDK's FileInfo: the result of an upload, i.e. the URL
 * the uploaded file can be fetched from with a GET.
 */
package com.tencent.upload.task.data;

public class FileInfo {
	public String url;
}
