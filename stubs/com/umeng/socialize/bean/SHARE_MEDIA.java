// Stand-in for the umeng social SDK: the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN
}
