/*
 * Shows room members from a fixed array as icon-and-title rows, reusing rows through an
 * IconViewHolder tag. Each row loads the member's avatar URL, or the default face when there is
 * none. The title is the nickname, then the username, then an empty string.
 */
package com.velralix.android.csw.wechat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.ImageLoader;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.wechat.bean.ChattingUser;

public class GroupMembersAdapter extends BaseAdapter {
    /**
     * Held as passed in, without a copy; a null array makes the adapter empty.
     */
    private ChattingUser[] roomMembers;
    private Context context;

    public GroupMembersAdapter(ChattingUser[] members, Context context) {
        roomMembers = members;
        this.context = context;
    }

    @Override
    public int getCount() {
        return roomMembers == null ? 0 : roomMembers.length;
    }

    @Override
    public Object getItem(int position) {
        // The position must lie within the array; only a null array is guarded.
        return roomMembers == null ? null : roomMembers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChattingUser roomMember = (ChattingUser) getItem(position);
        IconViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new IconViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_icon_view, null);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IconViewHolder) convertView.getTag();
        }
        // A null element leaves a recycled row showing its previous member.
        if (roomMember != null) {
            if (!TextUtils.isEmpty(roomMember.avatar)) {
                ImageLoader.displayImage(context.getApplicationContext(), roomMember.avatar, viewHolder.iconView, R.drawable.face1, 0);
            } else {
                ImageLoader.displayResource(context.getApplicationContext(), R.drawable.face1, viewHolder.iconView, 0);
            }
            LogUtils.error("name", "nick:" + roomMember.nickname + " username:" + roomMember.username);
            // For example, an empty nickname with a non-empty username gives the username; when
            // both are empty the title is an empty string rather than null.
            String name = TextUtils.isEmpty(roomMember.nickname) ? TextUtils.isEmpty(roomMember.username) ? "" : roomMember.username : roomMember.nickname;
            viewHolder.titleView.setText(name);
        }

        return convertView;
    }
}
