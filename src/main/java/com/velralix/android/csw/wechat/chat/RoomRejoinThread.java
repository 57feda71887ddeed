/*
 * Rejoins every room in the client's room list on its own thread; this is the path
 * XmppConnectionListener takes after a reconnection. It shares the client's connection, room
 * manager and messageListener. A failure on one room is logged and the loop moves on.
 */
package com.velralix.android.csw.wechat.chat;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.util.JidUtils;

import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

class RoomRejoinThread extends Thread {
    final XmppClient client;

    RoomRejoinThread(XmppClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.rooms != null && client.rooms.length > 0) {
            for (ChattingRoom r : client.rooms) {
                MultiUserChat multiUserChat = null;
                try {
                    // Created from the current connection when missing and stored on the client,
                    // so later joins reuse it.
                    if (client.multiUserChatManager == null) {
                        client.multiUserChatManager = MultiUserChatManager.getInstanceFor(client.connection);
                    }
                    multiUserChat = client.multiUserChatManager.getMultiUserChat(JidUtils.toConferenceJid(r.roomname));

                    DiscussionHistory history = new DiscussionHistory();
                    // Zero stanzas means the room replays no past messages on rejoin.
                    history.setMaxStanzas(0);
                    // Blocks up to the connection's reply timeout, with the user's jid as
                    // nickname; the listener below is added only if this join succeeds.
                    multiUserChat.join(BusinessManager.getCurrentUser().jid, null, history, client.connection.getPacketReplyTimeout());
                    multiUserChat.addMessageListener(client.messageListener);
                } catch (NoResponseException e) {
                    e.printStackTrace();
                    LogUtils.error("rejoinRooms", LogUtils.stackTraceToString(e));
                } catch (XMPPErrorException e) {
                    e.printStackTrace();
                    LogUtils.error("rejoinRooms", LogUtils.stackTraceToString(e));
                } catch (NotConnectedException e) {
                    e.printStackTrace();
                    LogUtils.error("rejoinRooms", LogUtils.stackTraceToString(e));
                }
            }
        }
    }
}
