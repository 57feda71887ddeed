/*
 * Thread whose run reconnects and logs in again through the shared XMPP client instance.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.wechat.chat.XmppClient;

class ModifyPswdLogoutThread extends Thread {

    final ModifyPswdHandler handler;

    ModifyPswdLogoutThread(ModifyPswdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        XmppClient.getInstance().reconnectAndLogin();
    }
}
