/*
 * Holds the app's single Smack XMPP connection together with its one-to-one and multi-user chat
 * managers, the known room and user lists, and the listeners for incoming messages. login builds
 * and authenticates a TCP connection with automatic reconnection. After each reconnection,
 * XmppConnectionListener calls ensureLogin and then rejoinRoomsAsync. Listeners must be set before
 * chats are created or rooms joined, because createChat, joinRoom and the room threads read the
 * fields when they run. Each sent message carries a delivery receipt request whose id is returned
 * to the caller.
 */
package com.velralix.android.csw.wechat.chat;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.wechat.bean.ChatInfo;
import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.util.JidUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.sasl.provided.SASLDigestMD5Mechanism;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration.Builder;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

public class XmppClient {

    /**
     * Package-visible so RoomRejoinThread can create and reuse it; built by login, or lazily from
     * the current connection.
     */
    MultiUserChatManager multiUserChatManager;
    AbstractXMPPConnection connection;
    private ChatManager chatManager;

    /**
     * Added to each joined room; read by joinRoom and RoomRejoinThread at the moment they run.
     */
    MessageListener messageListener;

    /**
     * Listener for one-to-one chats; createChat passes it, and ChatManagerListenerImpl attaches it
     * to chats the other party opens.
     */
    ChatMessageListener chatListener;

    ChattingRoom[] rooms;
    private ChattingUser[] users;


    private Builder configBuilder;

    private static XmppClient instance;

    private HashMap<String, ChattingUser[]> roomMembersMap = new HashMap<String, ChattingUser[]>();

    private XmppClient() {
    }

    public static XmppClient getInstance() {
        if (instance == null) {
            instance = new XmppClient();
        }
        return instance;
    }

    /**
     * The body is chatInfo as JSON. The receipt request id is stored in chatInfo.message_id, so
     * the later receipt can be matched to the stored message. The listener is registered with the
     * DeliveryReceiptManager before sending, so a fast receipt is not missed. Send errors
     * propagate to the caller.
     */
    public String sendPrivateMessage(ChatInfo chatInfo, Chat chat, ReceiptReceivedListener listener) throws Exception {
        String messageId = null;
        Message message = new Message();
        message.setBody(ChatInfo.toJson(chatInfo));

        chatInfo.message_id = DeliveryReceiptRequest.addTo(message);
        messageId = chatInfo.message_id;

        DeliveryReceiptManager.getInstanceFor(connection).addReceiptReceivedListener(listener);
        chat.sendMessage(message);
        LogUtils.error("sendPrivateMessage", message.toString());
        return messageId;
    }

    public String sendGroupMessage(ChatInfo chatInfo, MultiUserChat chat, ReceiptReceivedListener listener) throws Exception {
        String messageId = null;
        Message message = new Message();
        message.setBody(ChatInfo.toJson(chatInfo));

        chatInfo.message_id = DeliveryReceiptRequest.addTo(message);
        messageId = chatInfo.message_id;

        DeliveryReceiptManager.getInstanceFor(connection).addReceiptReceivedListener(listener);
        chat.sendMessage(message);
        LogUtils.error("sendGroupMessage", message.toString());
        return messageId;
    }

    /**
     * The chat manager is taken lazily from the current connection; the chat goes to the full jid
     * built by toFullJid, and replies reach chatListener.
     */
    public Chat createChat(String jid) {
        if (chatManager == null) {
            chatManager = ChatManager.getInstanceFor(connection);
        }
        return chatManager.createChat(JidUtils.toFullJid(jid), chatListener);
    }

    /**
     * Builds a receipt stanza acknowledging message id, with from, to and type copied from the
     * arguments; a lost connection is logged and swallowed.
     */
    public void sendReceipt(String to, String from, Message.Type messageType, String id) {
        Message message = new Message();
        message.setFrom(from);
        message.setTo(to);
        message.setType(messageType);
        DeliveryReceipt extension = new DeliveryReceipt(id);
        message.addExtension(extension);
        try {
            LogUtils.error("sendReceipt", message.toString());
            connection.sendStanza(message);
        } catch (NotConnectedException e) {
            e.printStackTrace();
            LogUtils.error("sendReceipt", LogUtils.stackTraceToString(e));
        }
    }

    /**
     * Sets the members on every room whose name equals roomname exactly; setRooms must have been
     * called first, since rooms is iterated without a null check.
     */
    public void setRoomMembers(String roomname, ChattingUser[] roomMembers) {
        for (ChattingRoom r : rooms) {
            if (r.roomname.equals(roomname)) {
                r.roomMembers = roomMembers;
            }
        }
    }


    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }


    /**
     * Each call registers a new ChatManagerListenerImpl; these read chatListener when a chat is
     * created, so the latest value set here is the one used.
     */
    public void setChatListener(ChatMessageListener chatListener) {
        if (chatManager == null) {
            chatManager = ChatManager.getInstanceFor(connection);
        }
        this.chatListener = chatListener;
        chatManager.addChatListener(new ChatManagerListenerImpl(this));
    }


    public void setRooms(ChattingRoom[] rooms) {
        this.rooms = rooms;
    }


    public void setUsers(ChattingUser[] users) {
        this.users = users;
    }


    //连接服务器并登陆, 设置重连策略
    public boolean login(String userName, String password, String host, String port, String serviceName) {
        // Three outcomes are possible. With no connection or an unauthenticated one, a new
        // connection is built, connected and logged in. An authenticated but disconnected
        // connection is only reconnected. Otherwise nothing happens and true is returned. Any
        // Smack, IO or XMPP failure returns false.
        try {

            // A new connection is built only when there is none or it is not authenticated.
            // Otherwise the existing one is connected if it is not already.
            if (connection == null || !connection.isAuthenticated()) {
                LogUtils.error("log in xmpp", userName);
                SmackConfiguration.DEBUG = true;

                //配置Xmpp管理类
                configBuilder = XMPPTCPConnectionConfiguration.builder();
                configBuilder.setUsernameAndPassword(userName, password);
                configBuilder.setHost(host);
                configBuilder.setPort(Integer.parseInt(port));
                // Connect timeout is 30 s; security mode required makes the connection fail rather
                // than go on without TLS.
                configBuilder.setConnectTimeout(30 * 1000);
                configBuilder.setServiceName(serviceName);// 这里指的是连接服务器的名称
                configBuilder.setResource("android");
                configBuilder.setSecurityMode(SecurityMode.required);
                // DIGEST-MD5 is registered globally before the connection is built, so this login
                // can use it.
                SASLAuthentication.registerSASLMechanism(new SASLDigestMD5Mechanism());
                connection = new XMPPTCPConnection(configBuilder.build());

                //连接监听，重连成功后重新登录并加入聊天室
                connection.addConnectionListener(new XmppConnectionListener(this));

                // The listener was added before connect, so it also sees this first connection.
                connection.connect();
                connection.login();

                ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);
                reconnectionManager.enableAutomaticReconnection();
                // After an unexpected drop, Smack retries every 5 seconds; on success
                // XmppConnectionListener logs in again and rejoins rooms.
                reconnectionManager.setFixedDelay(5);

                // Both managers are taken from the new connection, so none bound to an earlier
                // connection are reused.
                chatManager = ChatManager.getInstanceFor(connection);

                multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);

                LogUtils.error("log in xmpp suc", userName);
            } else if (!connection.isConnected()) {
                connection.connect();
            }

        } catch (SmackException e2) {
            e2.printStackTrace();
            LogUtils.error("connectAndLogin", LogUtils.stackTraceToString(e2));
            return false;
        } catch (IOException e2) {
            e2.printStackTrace();
            LogUtils.error("connectAndLogin", LogUtils.stackTraceToString(e2));
            return false;
        } catch (XMPPException e) {
            String message = e.getMessage();
            LogUtils.error("error", message);
            String errorMessage;
            // Picks a message key by the status code in the error text. For example, text
            // containing "401" gives the invalid username/password key, and "502" or "504" gives
            // the server-unavailable key. The key is only logged.
            if (message.contains("401")) {
                errorMessage = "message.invalid.username.password";
            } else if (message.contains("502") || message.contains("504")) {
                errorMessage = "message.server.unavailable";
            } else if (message.contains("409")) {
                errorMessage = "label.conflict.error";
            } else {
                errorMessage = "message.unrecoverable.error";
            }
            LogUtils.error("errorMessage", errorMessage);

            e.printStackTrace();
            LogUtils.error("connectAndLogin", LogUtils.stackTraceToString(e));
            return false;
        }

        return true;

    }

    /**
     * Adds messageListener before joining, so nothing arriving during the join is missed, then
     * joins with the user's jid as nickname. Listed XMPP errors are logged, and the room object is
     * still returned even if the join failed.
     */
    public  MultiUserChat joinRoom(String roomName) {
        MultiUserChat multiUserChat = null;
        try {
            if (multiUserChatManager == null) {
                multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
            }
            multiUserChat = multiUserChatManager.getMultiUserChat(JidUtils.toConferenceJid(roomName));
            multiUserChat.addMessageListener(messageListener);
            LogUtils.error("joinroom", "is joined:" + multiUserChat.isJoined());

            DiscussionHistory history = new DiscussionHistory();
            // Zero stanzas asks the room to replay no past messages, so old messages are not
            // received again on join.
            history.setMaxStanzas(0);
            multiUserChat.join(BusinessManager.getCurrentUser().jid, null, history, connection.getPacketReplyTimeout());
        } catch (NoResponseException e) {
            e.printStackTrace();
            LogUtils.error("reLogin", LogUtils.stackTraceToString(e));
        } catch (XMPPErrorException e) {
            e.printStackTrace();
            LogUtils.error("reLogin", LogUtils.stackTraceToString(e));
        } catch (NotConnectedException e) {
            e.printStackTrace();
            LogUtils.error("reLogin", LogUtils.stackTraceToString(e));
        }
        return multiUserChat;
    }

    /**
     * 首先断开连接，重新登陆，再加入聊天室
     */

    public  void reconnectAndLogin() {
        // Disconnects and forgets the connection and both managers, so login below builds a new
        // connection; on success rooms are rejoined on a background thread.
        if (connection != null) {
            connection.disconnect();
            connection = null;
            chatManager = null;
            multiUserChatManager = null;
        }
        if (login(BusinessManager.getCurrentUser().jid, BusinessManager.getCurrentUser().pwd, BusinessManager.getCurrentUser().xmppHost, BusinessManager.getCurrentUser().xmppPort, BusinessManager.getCurrentUser().xmppServiceName)) {
            rejoinRooms();
        }

    }

    /**
     * Needs a non-null connection; logs in only when not authenticated, and failures are logged,
     * not thrown.
     */
    public  void ensureLogin() {
        try {
            if (!connection.isAuthenticated()) {
                connection.login();
            }
        } catch (XMPPException e) {
            e.printStackTrace();
            LogUtils.error("reLogin", LogUtils.stackTraceToString(e));
        } catch (SmackException e) {
            e.printStackTrace();
            LogUtils.error("reLogin", LogUtils.stackTraceToString(e));
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.error("reLogin", LogUtils.stackTraceToString(e));
        }
    }


    /**
     * The argument is reduced to its local part before the conference jid is built, so either a
     * room name or a room jid works.
     */
    public  void leaveRoom(String roomname) {
        try {
            if (multiUserChatManager == null) {
                multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
            }
            MultiUserChat multiUserChat = multiUserChatManager.getMultiUserChat(JidUtils.toConferenceJid(JidUtils.getLocalPart(roomname)));
            if (multiUserChat != null) {
                multiUserChat.leave();
            }
        } catch (NotConnectedException e) {
            e.printStackTrace();
            LogUtils.error("leaveRoom", LogUtils.stackTraceToString(e));
        }
    }

    /**
     * Connects if needed, then calls ensureLogin; any exception is logged and swallowed.
     */
    public  void reconnect() {
        try {
            LogUtils.error("reconnect", "isConnected:" + connection.isConnected());
            if(connection != null){
                if (!connection.isConnected()) {
                    connection.connect();
                }
                ensureLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("reconnect", LogUtils.stackTraceToString(e));
        }
    }

    /**
     * Also clears the singleton, so the next getInstance returns a fresh client without rooms,
     * users or listeners.
     */
    public void logout() {
        if (connection != null) connection.disconnect();
        connection = null;
        instance = null;
    }


    public ChattingRoom[] getRooms() {
        return rooms;
    }


    public ChattingUser[] getUsers() {
        return users;
    }

    /**
     * Starts RoomJoinThread, which calls joinRoom for each room; returns at once.
     */
    public void rejoinRooms() {
        new RoomJoinThread(this).start();
    }

    /**
     * Starts RoomRejoinThread, which adds messageListener only after a successful join; returns at
     * once.
     */
    public void rejoinRoomsAsync() {
        new RoomRejoinThread(this).start();

    }

    /**
     * Brings the connection back up before the friend and room lists are fetched again: connects
     * and logs in when the connection was lost. Without a connection (the service has not logged
     * in yet) there is nothing to bring back. Failures reach the caller.
     */
    public void refresh() throws Exception {
        if (connection == null) {
            return;
        }
        if (!connection.isConnected()) {
            connection.connect();
        }
        if (!connection.isAuthenticated()) {
            connection.login();
        }
    }

    /**
     * Drops a room that the server split off or merged away from the room list. Either a bare
     * room name or a room jid is accepted.
     */
    public void removeRoom(String roomJid) {
        if (rooms == null) {
            return;
        }
        // Both sides go through getLocalPart, so a bare name matches a jid of the same room, and
        // every match is dropped. For example, three rooms of which two share that local part
        // leave an array of one.
        String name = JidUtils.getLocalPart(roomJid);
        ArrayList<ChattingRoom> kept = new ArrayList<ChattingRoom>();
        for (ChattingRoom r : rooms) {
            if (!JidUtils.getLocalPart(r.roomname).equals(name)) {
                kept.add(r);
            }
        }
        rooms = kept.toArray(new ChattingRoom[kept.size()]);
    }
}
