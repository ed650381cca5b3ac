/*
 * Only account, name, email and photo_url have setters, so id, key and accountStatus keep the
 * values they were created with. CollectLoadTask and CopyPopupDeleteListener read this record back
 * from login_data and send flag 1 when account is empty, flag 0 otherwise, along with key and
 * account.
 */
package com.android.icredit.entity;

/**
 * 登录用户，以JSON保存在首选项O_ICREDIT的login_data中。key为第三方openId（自有账号为空），
 * account为自有手机账号（第三方用户为空）。
 */
public class LoginVO {
	private String id;
	private String key;
	private String account;
	private String name;
	private String email;
	private String photo_url;
	private int accountStatus;

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public int getAccountStatus() {
		return accountStatus;
	}
}
