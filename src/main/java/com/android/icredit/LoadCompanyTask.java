package com.android.icredit;

/** Loads the company through the plain detail request (any pageFlag but 1). */
public class LoadCompanyTask extends CompanyLoadTask {

	public LoadCompanyTask(EnterpriseInformationActivity activity) {
		super(activity);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... params) {
		return EnterpriseDetailTask.get("http://app.example/enterprises/new/getEnterpriseDetail?unique=" + activity.unique
				+ "&provice=" + activity.province);
	}
}
