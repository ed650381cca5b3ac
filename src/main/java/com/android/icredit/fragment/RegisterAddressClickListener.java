/*
 * Opens the map app chooser for the tapped address, sending the encoded address as a geo URI
 * query. An address that is exactly "一" is skipped.
 */
package com.android.icredit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/** Shows the registered address on a map. */
public class RegisterAddressClickListener implements View.OnClickListener {
	private final RegisterInfoFragment fragment;

	public RegisterAddressClickListener(RegisterInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The tapped view must be a TextView, since its text is the address.
		String address = ((TextView) v).getText().toString();
		if (!"一".equals(address)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
			fragment.startActivity(Intent.createChooser(intent, "查看地图"));
		}
	}
}
