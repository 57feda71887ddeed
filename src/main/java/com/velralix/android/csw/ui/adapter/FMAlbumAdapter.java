/*
 * Shows album rows, each with a cover image, the title, a track count and a play count. updateList
 * swaps the list reference and redraws. getView recycles row views through an FMAlbumHolder stored
 * as the view tag.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.ImageLoader;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * 专辑列表：专辑头像、专辑名、集数和播放次数
 */
public class FMAlbumAdapter extends BaseAdapter {

	private Context mContext;
	private List<Album> albums;

	public FMAlbumAdapter(Context context, List<Album> albums) {
		this.mContext = context;
		this.albums = albums;
	}

	public void updateList(List<Album> albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return albums == null ? 0 : albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters here, the item id is the album's own id, not its position.
		return albums.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FMAlbumHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fm_album, parent, false);
			holder = new FMAlbumHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.fm_album_icon);
			holder.name = (TextView) convertView.findViewById(R.id.fm_album_name);
			// The holder's status field carries the track count and its size field carries the
			// play count.
			holder.status = (TextView) convertView.findViewById(R.id.fm_album_count);
			holder.size = (TextView) convertView.findViewById(R.id.fm_album_play_count);
			convertView.setTag(holder);
		} else {
			holder = (FMAlbumHolder) convertView.getTag();
		}
		Album album = albums.get(position);
		// The image load uses the application context and shows fm_cover_default while loading.
		ImageLoader.loadUrlImagePlaceholder(mContext.getApplicationContext(), album.getCoverUrlMiddle(),
				holder.icon, R.drawable.fm_cover_default);
		holder.name.setText(album.getAlbumTitle());
		holder.status.setText(mContext.getString(R.string.fm_album_track_count, album.getIncludeTrackCount()));
		holder.size.setText(mContext.getString(R.string.fm_play_count, album.getPlayCount()));
		return convertView;
	}
}
