/*
 * Uploads one local image to Qiniu storage in two steps. It first asks the app server for an
 * upload credential through GetUploadToken. When that request succeeds, it sends the image bytes
 * to Qiniu with the returned credential and file name. Start, progress, success and error events
 * from both steps all go to a single optional listener. The flag passed in chooses how the
 * credential request is sent.
 */
package com.norriza.yiqimei.http.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.framework.app.component.utils.LoggerUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.norriza.yiqimei.entity.UploadToken;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.util.ImageUtil;

import org.json.JSONObject;

public class UploadImageTask  {
	private final static String TAG = UploadImageTask.class.getSimpleName();
	/**
	 * Every callback checks this for null, so with no listener the upload still runs but reports
	 * nothing.
	 */
	public UpLoadImageListener upLoadImageListener;
	private String mToken;
	private static final String SERVICE_PATH_PRE = "client/icon/";
	
	public interface UpLoadImageListener {
		public void onStart();
		public void onError(String message);
		public void onSuccess(UploadToken uploadToken);
		public void onProgress(double progress);
		
	}

	public UploadImageTask(UpLoadImageListener upLoadImageListener) {
		this.upLoadImageListener = upLoadImageListener;
	}
	
	public UploadImageTask(UpLoadImageListener upLoadImageListener, String token) {
		this.upLoadImageListener = upLoadImageListener;
		this.mToken = token;
	}

	public void httpRequestQiNiuUploadImageTask(final String path, Context context, boolean isSync, final String dir, final int zone) {

		LoggerUtil.e(TAG, "image path: " + path);
		// The image is read and encoded before any network call, so the bytes captured by the
		// upload callback are fixed at this point.
		final Bitmap image = ImageUtil.getImage(path);
		
		final byte[] data = ImageUtil.Bitmap2Bytes(image);
		LoggerUtil.e(TAG, "image data byte: " + data);
		// mToken may be null, which makes GetUploadToken use its second server address.
		GetUploadToken getUploadToken = new GetUploadToken(mToken, dir, zone);
		
		getUploadToken.setBeanClass(UploadToken.class, BaseHttpTask.TYPE_OBJ);
		getUploadToken.setCallBack(new RequestCallback<UploadToken>() {

					@Override
					public void onStart() {
						if (upLoadImageListener != null) {
							upLoadImageListener.onStart();
						}
					}

					@Override
					public void onSuccess(String statusCode, final UploadToken uploadInfo) {
						LoggerUtil.d(TAG, "GetUploadToken onSuccess uploadToken = " + uploadInfo);
						// The server's reply carries both the credential and the storage key, and
						// that key becomes the object's name in Qiniu.
						String uploadToken = uploadInfo.getToken();
						final String keyValue = uploadInfo.getFilename();

						//创建UploadManager
						UploadManager uploadManager = new UploadManager();
						uploadManager.put(data, keyValue, uploadToken,	new UpCompletionHandler() {

											@Override
											public void complete(String key,ResponseInfo responseInfo, JSONObject response) {

												LoggerUtil.d(TAG,"UploadManager key = "+key);

												if (upLoadImageListener != null) {
													// On success the listener receives the server's
													// UploadToken rather than Qiniu's response JSON; on
													// failure it receives Qiniu's error text.
													if (responseInfo.isOK()) {
														upLoadImageListener.onSuccess(uploadInfo);
													} else {
														upLoadImageListener.onError(responseInfo.error);
													}
												}
											}
										},
										new UploadOptions(null, null, false,
												new UpProgressHandler() {
													public void progress(String key, double percent) {
														if (upLoadImageListener != null) {
															upLoadImageListener.onProgress(percent);
														}
													}
												}, null));
					}

					@Override
					public void onFinish() {

					}

					// A failed credential request ends the flow here, and no Qiniu upload is
					// attempted.
					@Override
					public void onError(String statusCode, String error) {
						if (upLoadImageListener != null) {
							upLoadImageListener.onError(error);
						}

					}
                });
        // true sends the credential request as a synchronous GET, and false sends it as a POST
        // with the JSON parameters.
        if (isSync) {
            getUploadToken.doSyncGet(context);
        } else {
            getUploadToken.doPostWithJSON(context);
        }
    }
}
