/*
 * List entry whose type decides object's class: ChattingUser for BABY and RELATIVES, ChattingRoom
 * for GROUP.
 */
package com.velralix.android.csw.wechat.bean;

/**
 * 聊天列表项
 */
public class ChatItem {
    public static final byte BABY = 1;
    public static final byte GROUP = 2;
    public static final byte RELATIVES = 3;

    public String jid;
    public byte type;
    public boolean hasUnread;
    public Object object;
    public long lastTime;

}
