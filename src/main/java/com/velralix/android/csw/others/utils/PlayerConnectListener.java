/*
 * Handles the player's connection callback by setting the default page size of data requests to 20
 * and logging that initialisation succeeded.
 */
package com.velralix.android.csw.others.utils;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager.IConnectListener;

class PlayerConnectListener implements IConnectListener {
    final PlayerController controller;

    PlayerConnectListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onConnected() {
        //设置请求数据所返回的分页条目数
        CommonRequest.getInstanse().setDefaultPagesize(20);
        LogUtils.error("onConnected","播放器初始化成功");
    }
}
