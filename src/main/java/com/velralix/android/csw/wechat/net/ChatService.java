/*
 * Declares Retrofit GET calls to the room and friend services, resolved against ApiClient's base
 * URL. Each call passes type and secret query parameters plus a room or user name. The server's
 * answer is parsed into a Result, typed with rooms or users for every call except addRoomMember.
 */
package com.velralix.android.csw.wechat.net;

import com.velralix.android.csw.wechat.bean.ChattingRoom;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.bean.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取用户对应的房间信息服务
 * fetchRooms := 用户的房间信息
 * fetchRoomMembers 获取房间的成员的信息
 * fetchFriends 获取用户好友的
 */
public interface ChatService {
    @GET("roomService/roomservice?")
    Call<Result<ChattingRoom[]>> fetchRooms(@Query("type") String type, @Query("secret") String secret, @Query("username") String userName);

    //addRoomMember
    @GET("roomService/roomservice?")
    Call<Result> addRoomMember(@Query("type") String type, @Query("secret") String secret, @Query("roomname") String roomname, @Query("nickname") String nickname, @Query("username") String userName);

    @GET("roomService/roomservice?")
    Call<Result<ChattingUser[]>> fetchRoomMembers(@Query("type") String type, @Query("secret") String secret, @Query("roomname") String roomname);

    @GET("userfriend/userfriend?")
    Call<Result<ChattingUser[]>> fetchFriends(@Query("type") String type, @Query("secret") String secret, @Query("username") String userName);

}
