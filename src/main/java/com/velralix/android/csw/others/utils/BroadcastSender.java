/*
 * Sends implicit app-wide broadcasts, either carrying a baby id or only an action.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastSender {

    /**
     * The id is stored in a Bundle under key babyid, and that Bundle is the extra named
     * notifyLabel, so receivers must call getBundleExtra(notifyLabel) first.
     */
    public static void sendBabyIdBroadcast(Context context, long babyId, String notifyLabel) {
        Intent intent = new Intent();
        intent.setAction("android.csw.send.cur.baby.id");
        Bundle bundle = new Bundle();
        bundle.putLong("babyid", babyId);
        intent.putExtra(notifyLabel, bundle);
        context.sendBroadcast(intent);
    }

    public static void sendActionBroadcast(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }
}
