/*
 * Registered by XmppClient.setChatListener. For each chat the other party opens, it attaches the
 * client's chatListener as it is at that moment; chats created locally get it in createChat.
 */
package com.velralix.android.csw.wechat.chat;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

class ChatManagerListenerImpl implements ChatManagerListener {
    final XmppClient client;

    ChatManagerListenerImpl(XmppClient client) {
        this.client = client;
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        if (!createdLocally) {
            chat.addMessageListener(client.chatListener);
        }
    }
}
