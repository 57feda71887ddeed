/*
 * Reacts to events on the client's connection. Only a successful automatic reconnection does work:
 * it logs in again if needed, then rejoins rooms on a background thread. The order matters because
 * room joins need an authenticated session. The connected callback only logs, and the other
 * callbacks do nothing.
 */
package com.velralix.android.csw.wechat.chat;

import com.velralix.android.csw.others.utils.LogUtils;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * xmpp connection listener
 */
class XmppConnectionListener implements ConnectionListener {

    final XmppClient client;

    XmppConnectionListener(XmppClient client) {
        this.client = client;
    }
    @Override
    public void connected(XMPPConnection connection) {
        LogUtils.error("MyConnectionListener", "connected");
    }
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {

    }

    @Override
    public void connectionClosed() {

    }

    @Override
    public void connectionClosedOnError(Exception e) {

    }

    @Override
    public void reconnectingIn(int seconds) {

    }
    @Override
    public void reconnectionSuccessful() {
        client.ensureLogin();
        client.rejoinRoomsAsync();
    }

    @Override
    public void reconnectionFailed(Exception e) {

    }
}
