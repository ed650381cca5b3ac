/*
 * Handler for the topic detail screen's reply and like answers, which arrive as text in obj. A
 * failed answer shows the server or network message. A successful reply clears the box and
 * reloads, and a successful like is recorded locally with its new count.
 */
package com.android.icredit;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Takes the answers of a reply (REPLY) and of a like (FAVOUR); obj is the answer text. */
class ExchangeDetailHandler extends Handler {
	static final int REPLY = 1;
	static final int FAVOUR = 2;
	private final DetialExchangeActivity activity;

	ExchangeDetailHandler(DetialExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String data = CommounityHttp.data((String) msg.obj);
		if (data == null) {
			Toast.makeText(activity, CommounityHttp.message(activity, (String) msg.obj), Toast.LENGTH_SHORT).show();
		} else if (msg.what == REPLY) {
			activity.commentEdit.setText("");
			activity.refreshData();
		} else {
			// Any successful message that is not REPLY is treated as a like.
			activity.favourDao.insertByThreadAndUser(activity.threadId, activity.loginUser.getId());
			activity.favoured = false;
			activity.favourIcon.setImageResource(R.drawable.infodetial_liked);
			// The like answer's data is the new like count as decimal text, so "12" sets the count
			// to 12.
			activity.detail.setFavoutCount(Integer.parseInt(data));
			activity.bindDetail();
		}
	}
}
