package com.android.icredit;

/** Reloads the company with its partners. */
public class LoadPartnersTask extends LoadCompanyTask {

	public LoadPartnersTask(EnterpriseInformationActivity activity) {
		super(activity);
	}
}
