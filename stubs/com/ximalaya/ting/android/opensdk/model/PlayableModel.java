// Stand-in for the Ximalaya open SDK class PlayableModel: anything the player can play, told apart by id and kind.
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
	private long dataId;
	private String kind;

	public long getDataId() { return dataId; }
	public void setDataId(long dataId) { this.dataId = dataId; }
	public String getKind() { return kind; }
	public void setKind(String kind) { this.kind = kind; }
}
