/*
 * Reads and writes chat history rows through the ContentResolver at one history content URI, with
 * the caller's args string appended as the URI query. Message text goes through
 * CryptoUtils.encodeBase64Xor before insert. The two send-status updates skip rows already at
 * SEND_OK. Paging works by putting an SQL limit clause into the sort-order string. The unread
 * column is read as 0 for unread, set to 1 by markAllRead and to 2 by markVoicePlayed.
 */
package com.velralix.android.csw.wechat.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.velralix.android.csw.others.utils.CryptoUtils;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TimeUtils;
import com.velralix.android.csw.wechat.bean.ChatInfo;

public class ChatHistoryDao {
    private Context context;
    private static ChatHistoryDao instance;
    private ChatHistoryDao(Context context) {
        this.context = context;
    }

    /**
     * The context is taken from the first call only.
     */
    public static ChatHistoryDao getInstance(Context context) {
        if(instance == null) {
            instance = new ChatHistoryDao(context);

        }
        return instance;
    }

    /**
     * Returns count(_id) for the rows the URI selects, or 0 when the cursor is null or the query
     * throws. The cursor is closed in finally, even on the early return.
     */
    public int getCount(String args) {
        int count = 0;
        Cursor cursor = null;
        try {
            LogUtils.error("getCount", args);
            cursor = context.getContentResolver().query(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args), new String[]{"count(_id)"}, null, null, null);
            if (cursor != null) {
                cursor.moveToNext();
                int index = cursor.getColumnIndex("count(_id)");
                count = cursor.getInt(index);
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return 0;
    }

    /**
     * Loads rows oldest first. Above 15, the first pageNum − 15 rows are skipped via limit
     * offset,total. Example: pageNum 40 with 100 rows gives "send_time ASC limit 25,100", which is
     * the 75 newest rows.
     */
    public CursorLoader getCursorLoader(String args, int pageNum) {
        LogUtils.error("getCursorLoader", "count:" + pageNum);
        String sortOrder = " send_time ASC ";
        if(pageNum > 15) {
            int count = pageNum - 15;
            sortOrder = " send_time ASC limit " + count + "," + getCount(args);
        }
        return new CursorLoader(context, Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args),
                                null, null, null, sortOrder);
    }

    public void insertMessage(ChatInfo chatInfo, String args) {
        ContentValues values = new ContentValues();
        values.put("sender_id", chatInfo.senderID);
        values.put("message_id", chatInfo.message_id);
        values.put("send_time", chatInfo.timeStamp);
        values.put("timezone", chatInfo.timeZone);
        values.put("file_id", chatInfo.fileID);
        // The column holds the output of encodeBase64Xor, not the raw text.
        values.put("content", CryptoUtils.encodeBase64Xor(chatInfo.content));
        values.put("duration", chatInfo.duration);
        values.put("type", chatInfo.type);
        values.put("unread", chatInfo.readState);
        values.put("send_status", chatInfo.send_status);
        context.getContentResolver().insert(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args), values);
    }

    /**
     * Matches rows by the old messageID and can write a different message_id from chatInfo. Rows
     * already at SEND_OK are left as they are, so a finished send is never overwritten.
     */
    public void updateMessageStatus(ChatInfo chatInfo, String messageID, String args) {

        ContentValues values = new ContentValues();
        values.put("message_id", chatInfo.message_id);
        values.put("send_status", chatInfo.send_status);
        context.getContentResolver().update(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args), values,
                "message_id = ? AND send_status <> ?", new String[]{messageID, String.valueOf(ChatInfo.SEND_OK)});
    }

    /**
     * Keeps the newest 15 × pageNum rows by using an offset of count − 15 × pageNum; when that is
     * zero or less, all rows load. Example: count 100 and pageNum 2 give "limit 70,<total>", which
     * is the last 30 rows. A null loader is ignored.
     */
    public void applySortOrder(String args, int count, int pageNum, CursorLoader chatLoader) {
        if(chatLoader != null) {
            String sortOrder;
            if(count - 15 * pageNum > 0)
                sortOrder = " send_time ASC limit " + (count - 15 * pageNum) + "," + getCount(args);
            else {

                sortOrder = " send_time ASC";
            }
            LogUtils.error("sortOrder", sortOrder);
            chatLoader.setSortOrder(sortOrder);
        }

    }

    /**
     * Same guard as updateMessageStatus, but keyed by chatInfo.message_id, and it also refreshes
     * send_time and timezone.
     */
    public void updateSendStatus(ChatInfo chatInfo, String args) {

        ContentValues values = new ContentValues();

        values.put("send_status", chatInfo.send_status);
        values.put("send_time", chatInfo.timeStamp);
        values.put("timezone", chatInfo.timeZone);
        context.getContentResolver().update(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args), values,
                "message_id = ? AND send_status <> ?",
                new String[]{chatInfo.message_id, String.valueOf(ChatInfo.SEND_OK)});
    }

    /**
     * Every row still SENDING becomes SEND_FAILED; other statuses are untouched.
     */
    public void markAllFailed(String args) {
        ContentValues values = new ContentValues();
        values.put("send_status", ChatInfo.SEND_FAILED);
        context.getContentResolver().update(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args), values,
                "send_status = ?", new String[]{String.valueOf(ChatInfo.SENDING)});
    }

    /**
     * Sets unread to 2 for the single row with this _id.
     */
    public void markVoicePlayed(String args, int id) {

        ContentValues values = new ContentValues();
        values.put("unread", 2);
        context.getContentResolver().update(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args), values,
                "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * True when any row has unread = 0; a null cursor or a failed query yields false.
     */
    public boolean hasUnreadMessages(String args) {
        Cursor cursor = null;
        boolean hasUnread = false;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args),
                    new String[]{"_id"}, "unread = 0", null, null);

            if(cursor != null)
                hasUnread = cursor.getCount() != 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return hasUnread;
    }

    /**
     * Returns max(send_time), or −1 when the cursor is null or the query throws.
     */
    public long getLastSendTime(String args) {
        Cursor cursor = null;
        long maxSendTime = -1;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args),
                    new String[]{"max(send_time)"}, null, null, null);

            if(cursor != null) {

                cursor.moveToNext();
                maxSendTime = cursor.getLong(cursor.getColumnIndex("max(send_time)"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {

                cursor.close();
            }
        }
        LogUtils.error("getlasttime", maxSendTime + " " + TimeUtils.formatTime(maxSendTime));
        return maxSendTime;
    }

    /**
     * Moves only rows at 0 to 1, so rows already at 2 keep that value.
     */
    public void markAllRead(String args) {

        ContentValues values = new ContentValues();
        values.put("unread", 1);
        context.getContentResolver().update(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args), values,
                "unread = 0", null);
    }

    public void deleteAll(String args) {

        // A null selection removes every row the URI selects.
        context.getContentResolver().delete(Uri.parse("content://com.velralix.android.csw.db.provider/history?" + args), null, null);
    }
}
