/*
 * Top-level result of a mail request as Gson maps it: the Mails payload together with user, badges
 * and global data, a boxed status code and an offset string. It is a plain holder with no parsing
 * logic of its own, and each getter returns exactly what Gson stored.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MailResult {

	@Expose
	@SerializedName("global")
	private GlobalParam global;

	@Expose
	@SerializedName("user")
	private UserSmall user;

	@Expose
	@SerializedName("mail")
	private Mails mails;

	@Expose
	@SerializedName("offset")
	private String offset = null;

	@Expose
	@SerializedName("badges")
	private Badges badges;

	// Boxed Integer, so a missing code key leaves null rather than 0; check for null before
	// unboxing.
	@Expose
	@SerializedName("code")
	private Integer code;

	public Badges getBadges() {
		return badges;
	}

	public Integer getCode() {
		return code;
	}

	public GlobalParam getGlobal() {
		return global;
	}

	public Mails getMails() {
		return mails;
	}

	public String getOffset() {
		return offset;
	}

	public UserSmall getUser() {
		return user;
	}

	public void setBadges(Badges badges) {
		this.badges = badges;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setGlobal(GlobalParam global) {
		this.global = global;
	}

	public void setMails(Mails mails) {
		this.mails = mails;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public void setUser(UserSmall user) {
		this.user = user;
	}

}
