/*
 * Lists chat rooms by nickname with a checkbox, for combining or splitting groups. The mode fixed
 * at construction decides whether the adapter drives the checkbox. In SPLIT mode the room or rooms
 * whose roomname equals selectedRoomJid are checked, and setSelectedRoomJid moves that mark and
 * redraws. In COMBINE mode the checkbox state is left to the view.
 */
package com.velralix.android.csw.wechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.selfview.galleryview.StateDisplayImageView;
import com.velralix.android.csw.wechat.bean.ChattingRoom;

import java.util.ArrayList;

/**
 * 合并组的时候使用的问题,显示的内容是组的名称
 */
public class CombineGroupAdapter extends BaseAdapter {
    public static final byte COMBINE = 1;
    public static final byte SPLIT = 2;
    private Context mContext;
    private ArrayList<ChattingRoom> combinableRooms;
    private byte type;
    /**
     * Matched against each room's roomname; only SPLIT mode reads it.
     */
    private String selectedRoomJid = "";

    public CombineGroupAdapter(Context context, ArrayList<ChattingRoom> combinableRooms, byte type) {
        this.combinableRooms = combinableRooms;
        mContext = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem then returns null.
        return combinableRooms == null ? 0 : combinableRooms.size();
    }

    @Override
    public Object getItem(int position) {
        return combinableRooms == null ? null : combinableRooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows follow the view-holder pattern: a new view caches its three children in a tag, and
        // a recycled one reuses them.
        ChattingRoom group = (ChattingRoom) getItem(position);
        CheckableViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CheckableViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_combine_group, null);
            viewHolder.avatarView = (StateDisplayImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CheckableViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(group.nickname);

        // Outside SPLIT mode the checkbox is not set here, so a recycled row keeps whatever state
        // it last showed.
        if (type == SPLIT) {
            if (group.roomname.equals(selectedRoomJid))
                viewHolder.checkBox.setChecked(true);
            else
                viewHolder.checkBox.setChecked(false);
        }


        return convertView;
    }

    public void setSelectedRoomJid(String selectedRoomJid) {
        this.selectedRoomJid = selectedRoomJid;
        notifyDataSetChanged();
    }
}
