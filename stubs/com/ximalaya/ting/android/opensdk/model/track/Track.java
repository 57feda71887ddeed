// Stand-in for the Ximalaya open SDK class Track: one sound of an album, with its play URLs.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

/**
 * Only some fields here have getters; the rest can be set but never read back, unlike the SDK
 * model. canPlayTrack decides from the local file path and the four play URLs kept here, and
 * XmPlayerManager picks its play source from those same five fields.
 */
public class Track extends PlayableModel {
	private String trackTitle, trackTags, trackIntro;
	private String coverUrlSmall, coverUrlMiddle, coverUrlLarge;
	private String playUrl32, playUrl64, playUrl24M4a, playUrl64M4a, playPathHq, downloadUrl, downloadedSaveFilePath;
	private String playSize24M4a, playSize64m4a;
	private String radioName, radioRate24AacUrl, radioRate24TsUrl, radioRate64AacUrl, radioRate64TsUrl;
	private String startTime, endTime, sequenceId;
	private int duration, orderNum, orderPositon, playCount, favoriteCount, commentCount, downloadCount;
	private int playSize32, playSize64, downloadStatus, trackStatus, playSource, source, insertSequence, lastPlayedMills;
	private int blockIndex, blockNum, protocolVersion, chargeFileSize;
	private long radioId, programId, scheduleId, uid, timeline, createdAt, updatedAt;
	private long downloadSize, downloadedSize, downloadTime, downloadCreated;
	private double price, discountedPrice;
	private boolean free, paid, authorized, like, autoPaused;
	private Announcer announcer;
	private SubordinatedAlbum album;

	/** A track can be played when it has a local file or a play URL and is free, authorized or not for sale. */
	public boolean canPlayTrack() {
		boolean hasSource = downloadedSaveFilePath != null || playUrl64 != null || playUrl32 != null
				|| playUrl64M4a != null || playUrl24M4a != null;
		return hasSource && (!paid || free || authorized);
	}

	public String getTrackTitle() { return trackTitle; }
	public void setTrackTitle(String trackTitle) { this.trackTitle = trackTitle; }
	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }
	public String getCoverUrlSmall() { return coverUrlSmall; }
	public void setCoverUrlSmall(String coverUrlSmall) { this.coverUrlSmall = coverUrlSmall; }
	public String getCoverUrlMiddle() { return coverUrlMiddle; }
	public void setCoverUrlMiddle(String coverUrlMiddle) { this.coverUrlMiddle = coverUrlMiddle; }
	public void setCoverUrlLarge(String coverUrlLarge) { this.coverUrlLarge = coverUrlLarge; }
	public int getPlayCount() { return playCount; }
	public void setPlayCount(int playCount) { this.playCount = playCount; }
	public long getCreatedAt() { return createdAt; }
	public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
	public void setOrderNum(int orderNum) { this.orderNum = orderNum; }
	public void setAnnouncer(Announcer announcer) { this.announcer = announcer; }
	public SubordinatedAlbum getAlbum() { return album; }
	public void setAlbum(SubordinatedAlbum album) { this.album = album; }
	public String getPlayUrl32() { return playUrl32; }
	public void setPlayUrl32(String playUrl32) { this.playUrl32 = playUrl32; }
	public String getPlayUrl64() { return playUrl64; }
	public void setPlayUrl64(String playUrl64) { this.playUrl64 = playUrl64; }
	public String getPlayUrl24M4a() { return playUrl24M4a; }
	public void setPlayUrl24M4a(String playUrl24M4a) { this.playUrl24M4a = playUrl24M4a; }
	public String getPlayUrl64M4a() { return playUrl64M4a; }
	public void setPlayUrl64M4a(String playUrl64M4a) { this.playUrl64M4a = playUrl64M4a; }
	public String getDownloadedSaveFilePath() { return downloadedSaveFilePath; }
	public void setDownloadedSaveFilePath(String downloadedSaveFilePath) { this.downloadedSaveFilePath = downloadedSaveFilePath; }
	public void setTrackTags(String trackTags) { this.trackTags = trackTags; }
	public void setTrackIntro(String trackIntro) { this.trackIntro = trackIntro; }
	public void setPlayPathHq(String playPathHq) { this.playPathHq = playPathHq; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public void setPlaySize24M4a(String playSize24M4a) { this.playSize24M4a = playSize24M4a; }
	public void setPlaySize64m4a(String playSize64m4a) { this.playSize64m4a = playSize64m4a; }
	public void setRadioName(String radioName) { this.radioName = radioName; }
	public void setRadioRate24AacUrl(String radioRate24AacUrl) { this.radioRate24AacUrl = radioRate24AacUrl; }
	public void setRadioRate24TsUrl(String radioRate24TsUrl) { this.radioRate24TsUrl = radioRate24TsUrl; }
	public void setRadioRate64AacUrl(String radioRate64AacUrl) { this.radioRate64AacUrl = radioRate64AacUrl; }
	public void setRadioRate64TsUrl(String radioRate64TsUrl) { this.radioRate64TsUrl = radioRate64TsUrl; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public void setSequenceId(String sequenceId) { this.sequenceId = sequenceId; }
	public void setOrderPositon(int orderPositon) { this.orderPositon = orderPositon; }
	public void setFavoriteCount(int favoriteCount) { this.favoriteCount = favoriteCount; }
	public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
	public void setDownloadCount(int downloadCount) { this.downloadCount = downloadCount; }
	public void setPlaySize32(int playSize32) { this.playSize32 = playSize32; }
	public void setPlaySize64(int playSize64) { this.playSize64 = playSize64; }
	public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
	public void setTrackStatus(int trackStatus) { this.trackStatus = trackStatus; }
	public void setPlaySource(int playSource) { this.playSource = playSource; }
	public void setSource(int source) { this.source = source; }
	public void setInsertSequence(int insertSequence) { this.insertSequence = insertSequence; }
	public void setLastPlayedMills(int lastPlayedMills) { this.lastPlayedMills = lastPlayedMills; }
	public void setBlockIndex(int blockIndex) { this.blockIndex = blockIndex; }
	public void setBlockNum(int blockNum) { this.blockNum = blockNum; }
	public void setProtocolVersion(int protocolVersion) { this.protocolVersion = protocolVersion; }
	public void setChargeFileSize(int chargeFileSize) { this.chargeFileSize = chargeFileSize; }
	public void setRadioId(long radioId) { this.radioId = radioId; }
	public void setProgramId(long programId) { this.programId = programId; }
	public void setScheduleId(long scheduleId) { this.scheduleId = scheduleId; }
	public void setUid(long uid) { this.uid = uid; }
	public void setTimeline(long timeline) { this.timeline = timeline; }
	public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }
	public void setDownloadSize(long downloadSize) { this.downloadSize = downloadSize; }
	public void setDownloadedSize(long downloadedSize) { this.downloadedSize = downloadedSize; }
	public void setDownloadTime(long downloadTime) { this.downloadTime = downloadTime; }
	public void setDownloadCreated(long downloadCreated) { this.downloadCreated = downloadCreated; }
	public void setPrice(double price) { this.price = price; }
	public void setDiscountedPrice(double discountedPrice) { this.discountedPrice = discountedPrice; }
	public void setFree(boolean free) { this.free = free; }
	public void setPaid(boolean paid) { this.paid = paid; }
	public void setAuthorized(boolean authorized) { this.authorized = authorized; }
	public void setLike(boolean like) { this.like = like; }
	public void setAutoPaused(boolean autoPaused) { this.autoPaused = autoPaused; }
}
