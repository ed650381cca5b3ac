/*
 * Handles the reply to an error-correction submit. A reply for which CommounityHttp.data returns
 * null is treated as rejected, and its CommounityHttp.message is toasted; any other reply shows
 * the success popup. Transport failures toast commounity_net_fail.
 */
package com.android.icredit;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

/** Answer of addErrors: shows the popup, which closes itself 2 s later. async-http 1.4.3 reads UTF-8. */
class SubmitResponseHandler extends AsyncHttpResponseHandler {
	private final ErrorCorrectionActivity activity;

	SubmitResponseHandler(ErrorCorrectionActivity activity, String charset) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		if (CommounityHttp.data(content) == null) {
			Toast.makeText(activity, CommounityHttp.message(activity, content), Toast.LENGTH_SHORT).show();
		} else {
			activity.showPopup();
			// The close is queued on the activity's handler, so that handler must act on
			// CLOSE_POPUP for the popup to close.
			activity.handler.sendEmptyMessageDelayed(CorrectionHandler.CLOSE_POPUP, 2000);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(activity, R.string.commounity_net_fail, Toast.LENGTH_SHORT).show();
	}
}
