/*
 * Models one chat message and builds it from three sources: a database Cursor row, the JSON body
 * of an XMPP Message, or a receipt body that only updates its time. Incoming timestamps are text
 * of the form "millis|zone", split into timeStamp and timeZone. toJson writes an outgoing body as
 * a one-element JSON array holding type and content. send_status and readState hold the byte codes
 * declared here.
 */
package com.velralix.android.csw.wechat.bean;

import android.database.Cursor;

import com.velralix.android.csw.others.utils.CryptoUtils;
import com.velralix.android.csw.wechat.util.JidUtils;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatInfo {
    /**
     * Values for send_status. readState holds 0 for unread, 1 for read and 2 for a played voice message.
     */
    public static final byte SEND_OK = 0;
    public static final byte SENDING = 1;
    public static final byte SEND_FAILED = 2;


    /**
     * Values stored in the type field, as read from the type column or the JSON type key.
     */
    public class MessageType {
        public static final byte TEXT = 0;
        public static final byte AUDIO = 1;
        public static final byte PIC = 2;
        public static final byte VIDEO = 3;
        public static final byte SPLIT_MERGE = 11;
        public static final byte MODIFY_GROUP_NAME = 12;
    }

    /**
     * Database row id; it stays 0 for messages built from JSON or by the constructors.
     */
    public int _id;
    public String message_id;
    public String target;
    public String senderID;
    /**
     * Parsed from the part before the '|' of an incoming stamp.
     */
    public long timeStamp;
    /**
     * Signed number taken from after the '|'; a leading '+' is dropped before parsing.
     */
    public int timeZone;
    public byte send_status; // 0-发送成功，1-发送中，2-发送失败
    public byte readState;    // 0-未读，1-已读，2-语音已播放
    public String fileID;
    public String content;
    public int duration; // if this is an audio chat item, duration contains its length
    public byte type;

    public ChatInfo() {}

    public ChatInfo(String senderID, String target, long timeStamp, int timeZone, String fileID, String content) {
        // Delegates with a duration of 0, so messages without a length need not pass one.
        this(senderID, target, timeStamp, timeZone, fileID, content, 0);
    }

    /**
     * Leaves _id, message_id, send_status, readState and type at their defaults of 0 or null.
     */
    public ChatInfo(String senderID, String target, long timeStamp, int timeZone, String fileID, String content, int duration) {
        this.senderID = senderID;
        this.target = target;
        this.timeStamp = timeStamp;
        this.timeZone = timeZone;
        this.fileID = fileID;
        this.content = content;
        this.duration = duration;
    }

    /**
     * Reads one row by column name, so the cursor must carry every column named below; target is
     * not read and stays null.
     */
    public static ChatInfo createFromCursor(Cursor cursor) {
        ChatInfo item = new ChatInfo();

        item._id = cursor.getInt(cursor.getColumnIndex("_id"));
        item.senderID = cursor.getString(cursor.getColumnIndex("sender_id"));
        item.timeStamp = cursor.getLong(cursor.getColumnIndex("send_time"));
        item.timeZone = cursor.getInt(cursor.getColumnIndex("timezone"));
        item.message_id = cursor.getString(cursor.getColumnIndex("message_id"));
        item.fileID = cursor.getString(cursor.getColumnIndex("file_id"));
        // The stored content goes through CryptoUtils.decodeBase64Xor, while the other columns are
        // used as read.
        item.content = CryptoUtils.decodeBase64Xor(cursor.getString(cursor.getColumnIndex("content")));
        item.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        item.type = (byte) cursor.getInt(cursor.getColumnIndex("type"));
        // The unread column feeds readState, keeping its 0, 1 or 2 value.
        item.readState = (byte) cursor.getInt(cursor.getColumnIndex("unread"));
        item.send_status = (byte) cursor.getInt(cursor.getColumnIndex("send_status"));
        return item;
    }

    /**
     * 消息正文为 JSON 数组，每项含 type、content 及 "毫秒|时区" 形式的 timeStamp
     */
    public static ChatInfo[] parseJson(Message msg, boolean isFromUser) throws JSONException {
        // The whole body must be a JSON array, and any item lacking type, content or timeStamp
        // throws a JSONException out of the method.
        JSONArray jsonArray = new JSONArray(msg.getBody());
        ChatInfo[] chatItems = new ChatInfo[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            ChatInfo newItem = new ChatInfo();
            // Every item from one message gets the same target, taken from the sender address.
            newItem.target = JidUtils.stripDomain(msg.getFrom());
            // isFromUser makes stripDomain of the sender the senderID; otherwise the sender's
            // resource part from JidUtils.getResource is used.
            if (isFromUser) {
                newItem.senderID = JidUtils.stripDomain(msg.getFrom());
            } else {
                newItem.senderID = JidUtils.getResource(msg.getFrom());
            }
            newItem.type = (byte) json.getInt("type");
            newItem.content = json.getString("content");
            String stamp = json.getString("timeStamp");
            // For "1500000000000|+8" the left part, trimmed of spaces, gives 1500000000000.
            newItem.timeStamp = Long.parseLong(stamp.split("\\|")[0].trim());
            // Splitting the whole stamp on '+' drops the sign, so "1500000000000|+8" gives zone 8,
            // while "1500000000000|-5" takes the else branch and gives -5; a stamp without '|' or
            // with non-numeric parts throws an uncaught runtime exception.
            if (stamp.split("\\|")[1].charAt(0) == '+') {
                newItem.timeZone = Integer.parseInt(stamp.split("\\+")[1]);
            } else {
                newItem.timeZone = Integer.parseInt(stamp.split("\\|")[1]);
            }

            chatItems[i] = newItem;
        }
        return chatItems;
    }


    /**
     * Reads only the "stamp" key of a JSON object body, in the same format as parseJson, and
     * writes timeStamp and timeZone into out; no other field of out changes.
     */
    public static void parseReceiptsTime(Message msg, ChatInfo out) {
        try {
            JSONObject jsonObject = new JSONObject(msg.getBody());
            String stamp = jsonObject.getString("stamp");
            out.timeStamp = Long.parseLong(stamp.split("\\|")[0].trim());
            if (stamp.split("\\|")[1].charAt(0) == '+') {
                out.timeZone = Integer.parseInt(stamp.split("\\+")[1]);
            } else {
                out.timeZone = Integer.parseInt(stamp.split("\\|")[1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps one object in an array so the body has the array shape parseJson reads; only type and
     * content are written.
     */
    public static String toJson(ChatInfo chatItem) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", chatItem.type);
        jsonObject.put("content", chatItem.content);
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }
}
