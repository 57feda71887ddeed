// Stand-in for the Ximalaya open SDK class Album.
package com.ximalaya.ting.android.opensdk.model.album;

/**
 * Carries only part of the SDK model's fields; the small cover URL and the creation time have
 * setters here but no getter.
 */
public class Album {
	private long id;
	private String albumTitle;
	private String coverUrlSmall, coverUrlMiddle, coverUrlLarge;
	private Announcer announcer;
	private long playCount;
	private long includeTrackCount;
	private long createdAt;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getAlbumTitle() { return albumTitle; }
	public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
	public void setCoverUrlSmall(String coverUrlSmall) { this.coverUrlSmall = coverUrlSmall; }
	public String getCoverUrlMiddle() { return coverUrlMiddle; }
	public void setCoverUrlMiddle(String coverUrlMiddle) { this.coverUrlMiddle = coverUrlMiddle; }
	public String getCoverUrlLarge() { return coverUrlLarge; }
	public void setCoverUrlLarge(String coverUrlLarge) { this.coverUrlLarge = coverUrlLarge; }
	public Announcer getAnnouncer() { return announcer; }
	public void setAnnouncer(Announcer announcer) { this.announcer = announcer; }
	public long getPlayCount() { return playCount; }
	public void setPlayCount(long playCount) { this.playCount = playCount; }
	public long getIncludeTrackCount() { return includeTrackCount; }
	public void setIncludeTrackCount(long includeTrackCount) { this.includeTrackCount = includeTrackCount; }
	public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
}
