/*
 * Stand-in for the Tencent cloud image upload SDK's IUploadTaskListener: what an upload task tells
 * (on the main thread in this stand-in).
 */
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
	void onUploadSucceed(FileInfo result);

	void onUploadStateChange(ITask.TaskState state);

	void onUploadProgress(long totalSize, long sendSize);

	void onUploadFailed(int errorCode, String errorMsg);
}
