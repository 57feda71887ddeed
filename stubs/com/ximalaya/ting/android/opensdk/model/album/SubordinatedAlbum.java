// Stand-in for the Ximalaya open SDK class SubordinatedAlbum: the album a track belongs to.
package com.ximalaya.ting.android.opensdk.model.album;

/**
 * The middle and large covers and the update time can be set but not read back here, unlike the
 * SDK model.
 */
public class SubordinatedAlbum {
	private long albumId;
	private String albumTitle;
	private String coverUrlSmall, coverUrlMiddle, coverUrlLarge;
	private long uptoDateTime;

	public long getAlbumId() { return albumId; }
	public void setAlbumId(long albumId) { this.albumId = albumId; }
	public String getAlbumTitle() { return albumTitle; }
	public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
	public String getCoverUrlSmall() { return coverUrlSmall; }
	public void setCoverUrlSmall(String coverUrlSmall) { this.coverUrlSmall = coverUrlSmall; }
	public void setCoverUrlMiddle(String coverUrlMiddle) { this.coverUrlMiddle = coverUrlMiddle; }
	public void setCoverUrlLarge(String coverUrlLarge) { this.coverUrlLarge = coverUrlLarge; }
	public void setUptoDateTime(long uptoDateTime) { this.uptoDateTime = uptoDateTime; }
}
