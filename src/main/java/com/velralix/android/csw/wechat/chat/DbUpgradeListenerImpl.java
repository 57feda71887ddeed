/*
 * Upgrade hook that ChatDatabase.createDb passes to DbUtils; onUpgrade is empty, so a version
 * change leaves the schema as it is.
 */
package com.velralix.android.csw.wechat.chat;

import com.lidroid.xutils.DbUtils;

class DbUpgradeListenerImpl implements DbUtils.DbUpgradeListener {
    final ChatDatabase database;

    DbUpgradeListenerImpl(ChatDatabase db) {
        database = db;
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {

    }
}
