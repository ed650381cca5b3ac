// Stand-in for the Baidu location SDK's BDLocation: one location fix; only its province is kept.
package com.baidu.location;

public class BDLocation {
	private final String province;

	BDLocation(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}
}
