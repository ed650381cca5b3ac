/*
 * Toggles the user's praise of the company. Without a login it opens the login dialog. Otherwise
 * it posts addFavour or cancelFavour by unique, and on a "0" or "1" reply it updates FavourDao,
 * the icon and favourable, then reloads the counts.
 */
package com.android.icredit;

import android.view.View;
import android.widget.Toast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/** Praises the company, or takes the praise back. */
public class PraiseClickListener implements View.OnClickListener {
	private final EnterpriseInformationActivity activity;

	public PraiseClickListener(EnterpriseInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isLoggedIn()) {
			activity.loginDialog.show();
			return;
		}
		// Captured as final so the callback acts on the direction chosen at click time, even if
		// favourable changes in the meantime.
		final boolean add = activity.favourable;
		RequestParams params = new RequestParams();
		params.put("unique", activity.unique);
		new AsyncHttpClient().post("http://app.example/enterprises/new/" + (add ? "addFavour" : "cancelFavour"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// Any other reply is ignored without a toast or a state change; only a
						// failed request shows the failure toast.
						if ("0".equals(response) || "1".equals(response)) {
							if (add) {
								activity.favourDao.insertByUnique(activity.unique);
								activity.favourIcon.setBackgroundResource(R.drawable.praise_icon);
							} else {
								activity.favourDao.deleteByUnique(activity.unique);
								activity.favourIcon.setBackgroundResource(R.drawable.unpraise_icon);
							}
							activity.favourable = !add;
							// The counts are fetched again from the server instead of being
							// adjusted locally.
							new LoadFavourTask(activity).execute();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Toast.makeText(activity, add ? "点赞失败" : "取消点赞失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
