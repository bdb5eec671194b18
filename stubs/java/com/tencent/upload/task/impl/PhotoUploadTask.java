/*
 * Stand-in for the Tencent cloud image upload SDK's PhotoUploadTask: the upload of one image file
 * (see ITask for what it sends). No thumbnails, no compression.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;

public class PhotoUploadTask extends ITask {

	public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
		super(filePath, listener);
	}
}
