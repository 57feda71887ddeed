/*
 * Shows the watch's friends, one per row, with the friend's name and phone number held in a
 * TwoTextHolder.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.Friends;

import java.util.List;

/**
 * 手表好友列表：每行显示好友名称和电话
 */
public class FriendListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Friends.Friend> friends;

	public FriendListAdapter(Context context, List<Friends.Friend> friends) {
		this.mContext = context;
		this.friends = friends;
	}

	public void updateList(List<Friends.Friend> friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter works before updateList is called.
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoTextHolder holder;
		if (convertView == null) {
			// Inflated only when no recycled row is offered. Otherwise the cached holder is
			// reused, which avoids repeated findViewById calls.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend, parent, false);
			holder = new TwoTextHolder();
			holder.name = (TextView) convertView.findViewById(R.id.friend_name);
			holder.value = (TextView) convertView.findViewById(R.id.friend_tel);
			convertView.setTag(holder);
		} else {
			holder = (TwoTextHolder) convertView.getTag();
		}
		Friends.Friend friend = friends.get(position);
		holder.name.setText(friend.name);
		// The phone goes into the holder's value view, and both texts are overwritten on every
		// bind.
		holder.value.setText(friend.phone);
		return convertView;
	}
}
