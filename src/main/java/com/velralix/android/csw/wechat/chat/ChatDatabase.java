/*
 * Stores chat messages in one SQLite table per conversation and forwards most reads and writes to
 * the shared ChatHistoryDao. Nearly every public method first turns a conversation id and a type
 * into a table name through getTableName, then hands that name to the DAO. The DbUtils handle is a
 * per-user database named after the current user id. It is created by createDb, or lazily by getDb
 * and createHistoryTable. tableExists reads the handle directly, so one of those must run first.
 * release drops the singleton, so the next getInstance builds a new one.
 */
package com.velralix.android.csw.wechat.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.CursorLoader;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.IOUtils;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.CryptoUtils;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.wechat.bean.ChatInfo;
import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.history.ChatHistoryDao;
import com.velralix.android.csw.wechat.util.JidUtils;

/**
 * messaging sqlite.
 */
public class ChatDatabase {

    /**
     * Single shared object; the Context given to the first getInstance call is kept for its whole
     * lifetime.
     */
    private static ChatDatabase instance;

    private ChatHistoryDao messageCache;

    /**
     * Per-user database handle; null until createDb, getDb or createHistoryTable sets it, and
     * again after release.
     */
    private DbUtils dbUtils;

    private Context context;

    private ChatDatabase(Context context) {
        this.context = context;
        messageCache = ChatHistoryDao.getInstance(this.context);
    }

    public static ChatDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDatabase(context);
        }
        return instance;
    }


    public CursorLoader loadCursor(String chatName, String type, int status) {
        String fixedChatName = JidUtils.stripDomain(chatName);
        return messageCache.getCursorLoader(getTableName(fixedChatName, type), status);
    }

    /**
     * Opens or creates the database named after the given user id at version 1, with
     * DbUpgradeListenerImpl as upgrade hook; the new handle replaces any previous one.
     */
    public DbUtils createDb(String currentUserId) {
        dbUtils = DbUtils.create(context, currentUserId, 1, new DbUpgradeListenerImpl(this));
        return dbUtils;
    }

    /**
     * Nulls the DAO and database references along with the singleton, so this object is unusable
     * afterwards and getInstance must be called again.
     */
    public void release() {
        messageCache = null;
        dbUtils = null;
        instance = null;
    }

    public void saveMessage(ChatInfo chatInfo, String chatJid, String chatType) {
        String fixedChatName = JidUtils.stripDomain(chatJid);
        messageCache.insertMessage(chatInfo, getTableName(fixedChatName, chatType));
    }


    /**
     * Passes chatInfo and content to the DAO's updateMessageStatus on the conversation's table
     * instead of inserting a row.
     */
    public void saveMessageBySender(ChatInfo chatInfo, String content, String tableNameOrJid, String type) {
        messageCache.updateMessageStatus(chatInfo, content, getTableName(JidUtils.stripDomain(tableNameOrJid), type));
    }

    public void markVoicePlayed(String tableNameOr, int messageId, String type) {
        messageCache.markVoicePlayed(getTableName(JidUtils.stripDomain(tableNameOr), type), messageId);
    }


    /**
     * Creates the conversation's table when tableExists does not find it, opening the current
     * user's database first if needed. unread and send_status both default to 0. Every failure is
     * printed and swallowed, so despite the throws clause nothing reaches the caller.
     */
    public void createHistoryTable(String chatJid, String chatType) throws DbException {
        try {
            LogUtils.error("createHistoryTable", chatJid);
            if (dbUtils == null) {
                dbUtils = createDb(BusinessManager.getCurrentUserId() + "");
            }
            if (!tableExists(getTableName(chatJid, chatType))) {
                // "if not exists" keeps the statement harmless if the table appears between the
                // check and this call.
                String createSql = String.format("create table if not exists %s\n(\n _id integer PRIMARY KEY,\n sender_id text,\n message_id text,\n send_time integer,\n timezone integer,\n file_id text,\n content text,\n duration integer,\n type integer,\n unread integer DEFAULT 0,\n send_status integer DEFAULT 0\n);",
                        getTableName(chatJid, chatType));
                dbUtils.execNonQuery(createSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryMessages(String chatJid, String type, int offset, int limit, CursorLoader loader) {
        messageCache.applySortOrder(getTableName(chatJid, type), offset, limit, loader);
    }

    /**
     * Lazily opens the current user's database; unlike createDb it passes no version or upgrade
     * listener.
     */
    public DbUtils getDb() {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context, BusinessManager.getCurrentUserId() + "");
        }
        return dbUtils;
    }


    /**
     * The domain is stripped and the rest hashed. For example, "group" gives "room_" plus the md5
     * of the stripped name, and "private" gives "friend_" plus the same kind of hash. Matching is
     * exact and case-sensitive: any other type returns null, and a null type throws
     * NullPointerException.
     */
    public String getTableName(String chatJid, String type) {
        if (type.equals("group")) {
            return "room_" + CryptoUtils.md5(JidUtils.stripDomain(chatJid));
        } else if (type.equals("private")) {
            return "friend_" + CryptoUtils.md5(JidUtils.stripDomain(chatJid));
        }
        return null;
    }

    public void removeMessage(ChatInfo chatInfo, String chatUser, String type) {
        messageCache.updateSendStatus(chatInfo, getTableName(JidUtils.stripDomain(chatUser), type));
    }

    /**
     * Counts sqlite_master rows for this table name and returns true only when the count is above
     * zero. A null cursor or empty result gives false. Errors while reading are wrapped in
     * DbException, and the cursor is closed in every case. A null name becomes the text "null"
     * through String.valueOf.
     */
    public boolean tableExists(String tableName) throws DbException {
        // quotes are doubled so the name stays a single SQL literal
        String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name='"
                + String.valueOf(tableName).replace("'", "''") + "'";
        Cursor cursor = dbUtils.execQuery(sql);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                throw new DbException(e);
            } finally {
                IOUtils.closeQuietly(cursor);
            }
        }
        return false;

    }

    public int countMessages(String chatUser, String type) {
        return messageCache.getCount(getTableName(JidUtils.stripDomain(chatUser), type));
    }


    public SQLiteDatabase getDatabase2() {
        return getDb().getDatabase();
    }

    /**
     * Marks all stored messages as failed in the table of each room and each user that XmppClient
     * currently holds. Null lists are skipped, and an error on one table is printed so the loop
     * still reaches the rest.
     */
    public void clearChatTables() {
        if (XmppClient.getInstance().getRooms() != null) {
            for (ChattingRoom room : XmppClient.getInstance().getRooms()) {
                try {
                    messageCache.markAllFailed(getTableName(JidUtils.stripDomain(room.roomname), "group"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (XmppClient.getInstance().getUsers() != null) {
            for (ChattingUser user : XmppClient.getInstance().getUsers()) {
                try {
                    messageCache.markAllFailed(getTableName(JidUtils.stripDomain(user.jid), "private"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean hasUnreadMessages(String tableNameOrJid, String chatType) {
        return messageCache.hasUnreadMessages(getTableName(JidUtils.stripDomain(tableNameOrJid), chatType));
    }

    public long getLastSendTime(String tableNameOrJid, String chatType) {
        return messageCache.getLastSendTime(getTableName(JidUtils.stripDomain(tableNameOrJid), chatType));
    }

    public void markAllRead(String tableNameOrJid, String chatType) {
        messageCache.markAllRead(getTableName(JidUtils.stripDomain(tableNameOrJid), chatType));
    }

    public void clearHistory(String tableNameOrJid, String chatType) {
        messageCache.deleteAll(getTableName(JidUtils.stripDomain(tableNameOrJid), chatType));
    }


}
