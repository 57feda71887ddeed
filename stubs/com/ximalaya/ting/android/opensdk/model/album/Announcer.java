// Stand-in for the Ximalaya open SDK class Announcer: the host of an album or track.
package com.ximalaya.ting.android.opensdk.model.album;

/**
 * Apart from id, nickname and avatar URL, every field in this stub can be set but never read back,
 * unlike the SDK model.
 */
public class Announcer {
	private long announcerId;
	private String nickname, avatarUrl, kind;
	private String vsignature, vdesc, announcerPosition;
	private long vCategoryId, releasedAlbumCount, followerCount;
	private int followingCount, releasedTrackCount;
	private boolean verified;

	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	public long getAnnouncerId() { return announcerId; }
	public void setAnnouncerId(long announcerId) { this.announcerId = announcerId; }
	public void setKind(String kind) { this.kind = kind; }
	public void setVsignature(String vsignature) { this.vsignature = vsignature; }
	public void setVdesc(String vdesc) { this.vdesc = vdesc; }
	public void setAnnouncerPosition(String announcerPosition) { this.announcerPosition = announcerPosition; }
	public void setvCategoryId(long vCategoryId) { this.vCategoryId = vCategoryId; }
	public void setReleasedAlbumCount(long releasedAlbumCount) { this.releasedAlbumCount = releasedAlbumCount; }
	public void setFollowerCount(long followerCount) { this.followerCount = followerCount; }
	public void setFollowingCount(int followingCount) { this.followingCount = followingCount; }
	public void setReleasedTrackCount(int releasedTrackCount) { this.releasedTrackCount = releasedTrackCount; }
	public void setVerified(boolean verified) { this.verified = verified; }
}
