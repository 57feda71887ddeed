// Stand-in for the Ximalaya open SDK class TrackList: one page of an album's tracks (CommonRequest.getTracks).
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class TrackList {
	private List<Track> tracks;

	public List<Track> getTracks() { return tracks; }
	public void setTracks(List<Track> tracks) { this.tracks = tracks; }
}
