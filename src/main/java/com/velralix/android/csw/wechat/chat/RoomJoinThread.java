/*
 * Calls XmppClient.joinRoom for each room in the client's list off the caller's thread; joinRoom
 * logs its XMPP errors, so one failed room does not stop the rest.
 */
package com.velralix.android.csw.wechat.chat;

import com.velralix.android.csw.wechat.bean.ChattingRoom;

class RoomJoinThread extends Thread {
    final XmppClient client;

    RoomJoinThread(XmppClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.rooms != null && client.rooms.length > 0) {
            for (ChattingRoom r : client.rooms) {
                client.joinRoom(r.roomname);
            }
        }
    }
}
