package com.velralix.android.csw.wechat.ui;

import com.velralix.android.csw.wechat.bean.ChatItem;
import com.velralix.android.csw.wechat.chat.ChatDatabase;
import com.velralix.android.csw.wechat.util.JidUtils;

import java.util.ArrayList;

/**
 * Rebuilds activity.chatItems from the data store, then sends what 0 so ChatListHandler binds the
 * result. The groups are rooms, then babies followed by relatives.
 */
class LoadDataRunnable implements Runnable {
    private final ChatActivity activity;

    LoadDataRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A new list is assigned rather than cleared. The adapter is handed it only on what 0.
        activity.chatItems = new ArrayList<>();
        ArrayList<ChatItem> babyList = new ArrayList<>();
        ArrayList<ChatItem> relativeList = new ArrayList<>();
        activity.users = activity.dataStore.getUsers();
        if (activity.users != null && activity.users.length > 0) {
            ChatItem[] items = new ChatItem[activity.users.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = new ChatItem();
                items[i].object = activity.users[i];
                items[i].jid = activity.users[i].jid;
                // Private chats are looked up by the JID without its domain, with type "private".
                items[i].hasUnread = ChatDatabase.getInstance(activity).hasUnreadMessages(JidUtils.stripDomain(items[i].jid), "private");
                items[i].lastTime = ChatDatabase.getInstance(activity).getLastSendTime(JidUtils.stripDomain(items[i].jid), "private");

                // Users matching neither check get no type and appear in no group.
                if (JidUtils.containsLetterW(activity.users[i].jid)) {
                    items[i].type = ChatItem.BABY;
                    babyList.add(items[i]);
                } else if (JidUtils.containsLetterM(activity.users[i].jid)) {
                    items[i].type = ChatItem.RELATIVES;
                    relativeList.add(items[i]);
                }
            }
        }

        activity.rooms = activity.dataStore.getRooms();
        if (activity.rooms != null && activity.rooms.length > 0) {
            ChatItem[] items = new ChatItem[activity.rooms.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = new ChatItem();
                items[i].type = ChatItem.GROUP;
                items[i].object = activity.rooms[i];
                // Rooms are keyed by roomname as stored, with no domain stripping, and type
                // "group".
                items[i].jid = activity.rooms[i].roomname;
                items[i].hasUnread = ChatDatabase.getInstance(activity).hasUnreadMessages(items[i].jid, "group");
                items[i].lastTime = ChatDatabase.getInstance(activity).getLastSendTime(items[i].jid, "group");
            }

            // The rooms group is added only when there is at least one room. The baby group is
            // therefore index 0 with no rooms and 1 otherwise.
            activity.chatItems.add(items);
        }

        // Relatives follow babies in one group. This last group is always added, even when it is
        // empty.
        babyList.addAll(relativeList);
        activity.chatItems.add(babyList.toArray(new ChatItem[babyList.size()]));
        activity.mainHandler.sendEmptyMessage(0);
    }
}
