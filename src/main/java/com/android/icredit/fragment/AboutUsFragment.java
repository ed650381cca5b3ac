package com.android.icredit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.icredit.CopyrightCallback;
import com.android.icredit.EmailClickListener;
import com.android.icredit.QqClickListener;
import com.android.icredit.R;
import com.android.icredit.WebClickListener;
import com.android.icredit.util.AppConfig;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 关于我们(主界面内), 与 AboutUsActivity 相同的内容, 无返回按钮
 */
public class AboutUsFragment extends Fragment {

	/**
	 * The no-argument constructor lets the system re-create the fragment after a configuration
	 * change or a process restart.
	 */
	public AboutUsFragment() {
	}

	public AboutUsFragment(Context context) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_aboutus, container, false);
		// The hosting activity is available here because onCreateView runs after the fragment has
		// been attached, and it serves as the context for all three listeners.
		Context context = getActivity();
		view.findViewById(R.id.ll_aboutus_back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.tv_aboutus_verson)).setText("V" + AppConfig.versionName);
		view.findViewById(R.id.rl_aboutus_email).setOnClickListener(new EmailClickListener(context));
		view.findViewById(R.id.rl_aboutus_qq).setOnClickListener(new QqClickListener(context));
		view.findViewById(R.id.rl_aboutus_web).setOnClickListener(new WebClickListener(context));
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(5000);
		httpClient.get("http://app.service.example/enterprises/new/getCopyright",
				new CopyrightCallback((TextView) view.findViewById(R.id.tv_copyright)));
		return view;
	}
}
