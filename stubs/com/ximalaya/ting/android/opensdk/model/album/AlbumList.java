// Stand-in for the Ximalaya open SDK class AlbumList: one page of CommonRequest.getAlbumList.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class AlbumList {
	private List<Album> albums;

	public List<Album> getAlbums() { return albums; }
	public void setAlbums(List<Album> albums) { this.albums = albums; }
}
