/*
 * Shows track rows with a cover, the title, a play count, the creation date, the duration and an
 * album label, plus a play button. setPlayStatus records which track is playing and in what state.
 * Every bind then compares each row's dataId with that id, so only the matching row shows the
 * state and every other row shows 0. A non-blank nickname replaces the album title on every row.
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
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TimeUtil;
import com.velralix.android.csw.ui.selfview.MusicPlayButton;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 曲目列表：题图、曲目名、播放次数、日期、时长、所属专辑（专辑页里为主播昵称），正在播放的曲目显示播放状态
 */
public class FMTrackAdapter extends BaseAdapter {

	private Context mContext;
	private List<Track> tracks;
	private String nickname;
	// 当前播放曲目的id及播放状态（3播放中，5暂停，9缓冲中...）
	private long playingId = -1;
	private int playStatus;

	public FMTrackAdapter(Context context, List<Track> tracks, String nickname) {
		this.mContext = context;
		this.tracks = tracks;
		this.nickname = nickname;
	}

	public void updateList(List<Track> tracks, String nickname) {
		this.tracks = tracks;
		this.nickname = nickname;
		notifyDataSetChanged();
	}

	/**
	 * Returns the same list reference the adapter reads, not a copy.
	 */
	public List<Track> getData() {
		return tracks;
	}

	/**
	 * 记录dataId对应曲目的播放状态并刷新，-1表示没有曲目在播放
	 */
	public void setPlayStatus(long dataId, int status) {
		this.playingId = dataId;
		this.playStatus = status;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return tracks == null ? 0 : tracks.size();
	}

	@Override
	public Object getItem(int position) {
		return tracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FMTrackHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fm_track, parent, false);
			holder = new FMTrackHolder(this);
			holder.cover = (ImageView) convertView.findViewById(R.id.fm_track_cover);
			holder.title = (TextView) convertView.findViewById(R.id.fm_track_title);
			holder.playButton = (MusicPlayButton) convertView.findViewById(R.id.fm_track_play);
			holder.count = (TextView) convertView.findViewById(R.id.fm_track_count);
			holder.date = (TextView) convertView.findViewById(R.id.fm_track_date);
			holder.duration = (TextView) convertView.findViewById(R.id.fm_track_duration);
			holder.album = (TextView) convertView.findViewById(R.id.fm_track_album);
			convertView.setTag(holder);
		} else {
			holder = (FMTrackHolder) convertView.getTag();
		}
		Track track = tracks.get(position);
		ImageLoader.loadUrlImagePlaceholder(mContext.getApplicationContext(), track.getCoverUrlSmall(),
				holder.cover, R.drawable.fm_cover_placeholder);
		holder.title.setText(track.getTrackTitle());
		holder.count.setText(mContext.getString(R.string.fm_play_count, track.getPlayCount()));
		// A formatter is built on every bind. getCreatedAt is read as epoch milliseconds and
		// printed in the default time zone.
		holder.date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(track.getCreatedAt())));
		holder.duration.setText(TimeUtil.formatDuration(track.getDuration()));
		// Priority is a non-blank nickname, then the track's album title, then an empty string.
		// The empty case is set explicitly so a recycled row does not keep old text.
		if (!StringUtils.isBlank(nickname)) {
			holder.album.setText(nickname);
		} else if (track.getAlbum() != null) {
			holder.album.setText(track.getAlbum().getAlbumTitle());
		} else {
			holder.album.setText("");
		}
		// Example: after setPlayStatus(42, 3), the row whose track dataId is 42 gets status 3 and
		// all others get 0, which also resets rows recycled from the playing one.
		holder.playButton.setStatus(track.getDataId() == playingId ? playStatus : 0);
		return convertView;
	}
}
