/*
 * Describes a chat room parsed from a server JSON array and passed between Android components as a
 * Parcelable. The Parcel constructor reads the fields in the order writeToParcel writes them.
 * roomMembers is not in the parcel, so it is null after unparcelling. CREATOR hands creation to
 * ChattingRoomCreator.
 */
package com.velralix.android.csw.wechat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChattingRoom implements Parcelable {
    public int roomid;
    public int serviceid;
    public String roomname;
    public String nickname;
    public ChattingUser roomMembers[];

    public String jids;

    public ChattingRoom() {}

    public ChattingRoom(Parcel in) {
        roomid = in.readInt();
        serviceid = in.readInt();
        roomname = in.readString();
        nickname = in.readString();
        jids = in.readString();
    }

    /**
     * The argument must be a JSONArray or the cast throws. A JSONException stops the loop: earlier
     * rooms stay complete, the room in progress keeps only what was read, and later slots stay
     * null.
     */
    public static ChattingRoom[] parseJson(Object jsonObject) {
        JSONArray jsonArray = (JSONArray) jsonObject;
        ChattingRoom[] chatItem = new ChattingRoom[jsonArray.length()];
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                chatItem[i] = new ChattingRoom();
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                chatItem[i].jids = jsonObj.getString("jids");
                chatItem[i].nickname = jsonObj.getString("nickname");
                chatItem[i].serviceid = jsonObj.getInt("serviceid");
                chatItem[i].roomname = jsonObj.getString("roomname");
                chatItem[i].roomid = jsonObj.getInt("roomid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chatItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, or fields are read into the wrong places.
        dest.writeInt(roomid);
        dest.writeInt(serviceid);
        dest.writeString(roomname);
        dest.writeString(nickname);
        dest.writeString(jids);
    }

    public static final Parcelable.Creator<ChattingRoom> CREATOR = new ChattingRoomCreator();
}
