/*
 * Hosts LoginFragment as the whole content view of this screen.
 */
package com.android.icredit;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.icredit.fragment.LoginFragment;

/**
 * 登录界面（也称ThirdPartyActivity）：承载LoginFragment，登录成功后返回结果码11。
 */
public class LoginActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh start adds the fragment; after recreation the fragment manager restores it,
		// and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment(this)).commit();
		}
	}
}
