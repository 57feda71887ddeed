/*
 * Feeds an ExpandableListView with chat contacts split into named sections, where groupNames gives
 * each header and the same index into childItems gives that section's ChatItem array. Headers are
 * inflated from list_item_group and rows from list_item_chat_baby. Each row caches its views in a
 * holder kept as the view's tag, so recycled rows skip findViewById. A row's name and avatar come
 * from the payload in ChatItem.object, whose class is chosen by ChatItem.type. setData swaps both
 * arrays and asks the list to redraw.
 */
package com.velralix.android.csw.wechat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.ImageLoader;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TimeUtils;
import com.velralix.android.csw.ui.selfview.galleryview.StateDisplayImageView;
import com.velralix.android.csw.wechat.bean.ChatItem;
import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.bean.ChattingUser;

import java.util.ArrayList;

/**
 * 聊天列表适配器
 */
@SuppressWarnings("all")
public class ChatListAdapter extends BaseExpandableListAdapter {

    /**
     * Section titles; its length is the group count, and null means no groups at all.
     */
    private String[] groupNames;
    /**
     * Row arrays per section, indexed like groupNames; a null list or a null entry counts as zero
     * rows.
     */
    private ArrayList<ChatItem[]> childItems;
    private LayoutInflater inflater;
    /**
     * Kept so image loads can use the application context.
     */
    private Context context;

    public ChatListAdapter(String[] groupNames, ArrayList<ChatItem[]> childItems, Context context) {
        this.groupNames = groupNames;
        this.childItems = childItems;
        this.context = context;
        // Resolved once here so that every row and header inflation reuses the same inflater.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Throws IndexOutOfBoundsException for a section past the list's end,
     * ArrayIndexOutOfBoundsException for a bad row and NullPointerException for a null section
     * array.
     */
    public ChatItem getChatItem(int groupPosition, int childPosition) {
        return childItems.get(groupPosition)[childPosition];
    }

    /**
     * Stores the given references without copying, then notifies the list so it asks again for
     * counts and views.
     */
    public void setData(String[] groupNames, ArrayList<ChatItem[]> childItems) {
        this.groupNames = groupNames;
        this.childItems = childItems;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChatItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false, because the same id
        // can name a different chat after setData.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChatItem item = getChatItem(groupPosition, childPosition);
        ChildViewHolder holder;
        // A fresh row is inflated without a parent and its three views are looked up once; a
        // recycled row brings its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_chat_baby, null);
            holder = new ChildViewHolder();
            holder.avatarView = (StateDisplayImageView) convertView.findViewById(R.id.item_baby_top_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_baby_name_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_baby_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A null item leaves the row's views as they were, so a recycled row keeps its previous
        // content.
        if (item != null) {
            // A lastTime of zero or less shows an empty string, which also clears any time left on
            // a recycled row.
            holder.timeView.setText(item.lastTime > 0 ? TimeUtils.formatTime(item.lastTime) : "");
            switch (item.type) {
                case ChatItem.BABY: {
                    // For BABY and RELATIVES the payload must be a ChattingUser and for GROUP a
                    // ChattingRoom, or the cast throws ClassCastException.
                    ChattingUser chatBaby = (ChattingUser) item.object;
                    // Nickname wins when non-empty; for example, nickname "" and username "u1"
                    // shows "u1".
                    holder.nameView.setText(TextUtils.isEmpty(chatBaby.nickname) ? chatBaby.username : chatBaby.nickname);
                    // Without an avatar URL the default baby picture is loaded from resources
                    // instead.
                    if (!TextUtils.isEmpty(chatBaby.avatar)) {
                        ImageLoader.loadUrlImageWithCallback(context.getApplicationContext(), chatBaby.avatar,
                                holder.avatarView, R.drawable.default_baby,0);
                    } else {
                        ImageLoader.loadResImageWithSize(context.getApplicationContext(), R.drawable.default_baby,
                                holder.avatarView, R.drawable.default_baby,0);
                    }
                    break;
                }
                case ChatItem.GROUP: {
                    ChattingRoom chatRoom = (ChattingRoom) item.object;
                    holder.nameView.setText(chatRoom.nickname);
                    // Rooms always show the default group picture, and only the name differs
                    // between them.
                    ImageLoader.loadResImageWithCallback(context.getApplicationContext(), R.drawable.default_group,
                            holder.avatarView,0);
                    break;
                }
                case ChatItem.RELATIVES: {
                    ChattingUser chatRelatives = (ChattingUser) item.object;
                    holder.nameView.setText(TextUtils.isEmpty(chatRelatives.nickname) ? chatRelatives.username : chatRelatives.nickname);

                    if (!TextUtils.isEmpty(chatRelatives.avatar)) {
                        ImageLoader.loadUrlImageWithCallback(context.getApplicationContext(), chatRelatives.avatar,
                                holder.avatarView, R.drawable.default_relatives,0);
                    } else {
                        ImageLoader.loadResImageWithCallback(context.getApplicationContext(), R.drawable.default_relatives,
                                holder.avatarView,0);
                    }
                    break;
                }
            }
            // Runs for every non-null item after the switch, including types that match no case,
            // so the unread badge is refreshed on each bind.
            holder.avatarView.setShowUnread(item.hasUnread);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Logged at error level on every call.
        LogUtils.error("getChildrenCount", groupPosition + "");
        int num = 0;
        // Returns 0 for a null list, for a section index past the list's end and for a null
        // section array.
        if ((childItems != null) && (childItems.size() > groupPosition) && (childItems.get(groupPosition) != null)) {
            num = childItems.get(groupPosition).length;
        }
        return num;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike getChildrenCount this does no checks, so a null groupNames or an out-of-range
        // index throws.
        return groupNames[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupNames == null ? 0 : groupNames.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Read directly by index, with the same precondition as getGroup.
        String group_name = groupNames[groupPosition];
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.list_item_group, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.group_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleView.setText(group_name);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids above are positions.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every chat row can be selected.
        return true;
    }
}
