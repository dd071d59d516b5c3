/*
 * Serializable, read-only record that is either an advertisement or a scheduled event. The
 * one-argument constructor makes an ad that holds only an image URL. The full constructor fills in
 * the event details, speaker details, date and time parts, and display flags. No setters are
 * shown, so every value is fixed once the object is built.
 */
package garvaza.msolving.model;

import java.io.Serializable;

public class Events implements Serializable {
	private String id;
	private String title;
	private String description;
	private String speaker;
	private String speakerId;

	private String date;
	private String time;
	private String ampm;
	/**
	 * Starts true, so an ad keeps true unless the full constructor passes false.
	 */
	private boolean spacerFull = true;
	private String speakerImageUrl;
	private String adsImgUrl;
	private boolean isAds = false;
	private boolean isTbc = false;
	private String speakerPosition;
	private String speakerDescription;

	/**
	 * Builds an ad entry: every event and speaker field stays null, so check getIsAdv before
	 * reading them.
	 */
	public Events(String adsImgUrl) {
		this.adsImgUrl = adsImgUrl;
		this.isAds = true;
	}

	/**
	 * Parameter order differs from field order: speakerPosition and speakerDescription come before
	 * date, so callers must pass them in this order.
	 */
	public Events(String id, String title, String description, String speaker, String speakerId, String speakerPosition, String speakerDescription, String date,
			String time, String ampm, String speakerImageUrl, boolean spacerFull, boolean isTbc) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.speaker = speaker;
		this.speakerId = speakerId;
		this.speakerPosition = speakerPosition;
		this.speakerDescription = speakerDescription;

		this.date = date;
		this.time = time;
		this.ampm = ampm;
		this.speakerImageUrl = speakerImageUrl;
		this.spacerFull = spacerFull;
		this.isAds = false;
		this.isTbc = isTbc;
	}
	
	public boolean isTbc(){
		return this.isTbc;
	}
	
	public String getId() { return id;}
	public String getTitle() {
		return title;
	}
	public String getDescription() {
		return description;
	}
	public String getSpeaker() {
		return speaker;
	}
	public String getSpeakerId() { return speakerId; }
	public String getSpeakerPosition() { return speakerPosition; }
	public String getSpeakerDescription() {
		return speakerDescription;
	}
	public String getDate() {
		return date;
	}
	public String getTime() {
		return time;
	}
	public String getAmpm() {
		return ampm;
	}
	public String getSpeakerImageUrl() {
		return speakerImageUrl;
	}
	public boolean getSpacerFull() {return spacerFull;}
	/**
	 * Returns the isAds flag; it is true only for objects built with the one-argument constructor.
	 */
	public boolean getIsAdv() {
		return isAds;
	}
	public String getAdsImgUrl() {
		return adsImgUrl;
	}
}
