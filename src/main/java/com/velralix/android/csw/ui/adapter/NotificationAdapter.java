/*
 * Shows a list of Notification records in a list view, one row each: the time, the content in a
 * LinefeedView, and an unread marker that is hidden for read records. The adapter keeps the
 * caller's list by reference; update swaps in a new list and redraws. Recycled rows keep their
 * child views in a tag holder, so findViewById runs only when a row is first inflated.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.Notification;
import com.velralix.android.csw.ui.selfview.linefeedview.LinefeedView;

import java.util.ArrayList;

/**
 * 通知列表：每行显示通知时间、内容，未读的通知带未读标记
 */
public class NotificationAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Notification> notifications;

	public NotificationAdapter(Context context, ArrayList<Notification> notifications) {
		this.mContext = context;
		this.notifications = notifications;
	}

	/**
	 * Stores the given list as is and redraws; a null list makes getCount report zero rows.
	 */
	public void update(ArrayList<Notification> notifications) {
		this.notifications = notifications;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before any data arrives.
		return notifications == null ? 0 : notifications.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount this has no null check; it relies on position being below getCount.
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the record's id field, so a row's id follows its record rather than its
		// position.
		return notifications.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinefeedHolder holder;
		if (convertView == null) {
			// Passing parent with false takes layout params from the list without attaching the
			// row yet.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notification, parent, false);
			holder = new LinefeedHolder();
			holder.title = (TextView) convertView.findViewById(R.id.notification_time);
			holder.tagsView = (LinefeedView) convertView.findViewById(R.id.notification_content);
			holder.count = (TextView) convertView.findViewById(R.id.notification_unread);
			convertView.setTag(holder);
		} else {
			holder = (LinefeedHolder) convertView.getTag();
		}
		Notification notification = notifications.get(position);
		holder.title.setText(notification.time);
		holder.tagsView.setMText(new SpannableString(notification.content == null ? "" : notification.content));
		// GONE rather than INVISIBLE, so a read row's marker takes no space.
		holder.count.setVisibility(notification.isRead ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
