/*
 * Serializable list entry that takes one of three forms depending on the constructor used. The
 * no-argument constructor makes a footer marker, the one-string constructor makes an ad, and the
 * full constructor makes a speaker entry. The is_footer and isAds flags tell the forms apart; a
 * speaker entry leaves both false.
 */
package garvaza.msolving.model;

import java.io.Serializable;

public class Speaker implements Serializable {
	private String id;
	private String fullname;
	private String position;
	private String description;
	private String avatarUrl;
	private boolean is_footer = false;
	private String adsImgUrl;
	private boolean isAds = false;
	private boolean isTbc = false;

	/**
	 * Footer marker: every string field stays null and only is_footer is set.
	 */
	public Speaker() {
		this.is_footer = true;
	}

	/**
	 * Ad entry: only adsImgUrl is set; the speaker fields stay null.
	 */
	public Speaker(String adsImgUrl) {
		this.adsImgUrl = adsImgUrl;
		this.isAds = true;
	}

	/**
	 * Both is_footer and isAds keep their default of false.
	 */
	public Speaker(String id, String fullname, String position, String description, String avatarUrl, boolean isTbc) {
		this.id = id;
		this.fullname = fullname;
		this.position = position;
		this.description = description;
		this.avatarUrl = avatarUrl;
		this.isTbc = isTbc;
	}
	
	public boolean isTbc(){
		return this.isTbc;
	}

	public String getId() {
		return id;
	}

	public String getFullname() {
		return fullname;
	}

	public String getPosition() {
		return position;
	}

	public String getDescription() {
		return description;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public boolean getIs_Footer() {
		return is_footer;
	}

	public boolean getIsAds() {
		return isAds;
	}

	public String getAdsImgUrl() {
		return adsImgUrl;
	}
}
