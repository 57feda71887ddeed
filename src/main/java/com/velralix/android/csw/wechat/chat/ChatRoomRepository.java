/*
 * Fetches chat rooms, room members and friends, and renames rooms, through a Retrofit ChatService.
 * Each request carries an action string and BusinessManager.xmppKey and is enqueued
 * asynchronously. Its callback class hands the response body back to dispatchResult, which routes
 * it to the caller's ResultCallback.
 */
package com.velralix.android.csw.wechat.chat;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.wechat.net.ApiClient;
import com.velralix.android.csw.wechat.net.ChatService;
import com.velralix.android.csw.wechat.bean.Result;
import com.velralix.android.csw.wechat.callback.ResultCallback;

public class ChatRoomRepository {

    private static ChatRoomRepository instance;
    /**
     * Static, but assigned in the private constructor that getInstance runs once.
     */
    private static ChatService api;

    private ChatRoomRepository() {

        api = ApiClient.createService(ChatService.class);
    }

    public static ChatRoomRepository getInstance() {

        if(instance == null)
            instance = new ChatRoomRepository();
        return instance;
    }

    /**
     * Sends Data to onSuccess when the Result flag is true, and otherwise sends StatusCode and
     * Message to onFailure; Message is logged in both cases.
     */
    void dispatchResult(Result result, ResultCallback callback) {

        if(result.Result)
            callback.onSuccess(result.Data);
        else callback.onFailure(result.StatusCode, result.Message);

        LogUtils.error("result", result.Message);
    }


    public void loadUserRooms(String userId, ResultCallback callback) {
        api.fetchRooms("getuserroom", BusinessManager.xmppKey, userId).enqueue(new ChatRoomsCallback(this, callback));
    }

    public void renameRoom(String roomId, String userID, String roomName, ResultCallback callback) {

        // Sent through addRoomMember with the action "editroomname"; MessageSyncCallback handles
        // the reply.
        api.addRoomMember("editroomname", BusinessManager.xmppKey, roomId, userID, roomName).enqueue(new MessageSyncCallback(this, callback));
    }

    public void loadRoomUsers(String roomID, ResultCallback callback) {
        api.fetchRoomMembers("getroomuser", BusinessManager.xmppKey, roomID).enqueue(new RoomUsersCallback(this, callback));
    }

    public void loadFriends(String userId, ResultCallback callback) {
        api.fetchFriends("getfriend", BusinessManager.xmppKey, userId).enqueue(new FriendsCallback(this, callback));
    }
}
