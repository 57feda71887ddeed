/*
 * Describes one chat contact, with jid, username, nickname and avatar, built by constructors, from
 * a server JSON array or from a Parcel. Fields cross the parcel in one fixed order: jid, username,
 * nickname, avatar. The two JSON parsers read the same four keys and differ only in key order and
 * in what they log. ChatListAdapter shows nickname first and falls back to username.
 */
package com.velralix.android.csw.wechat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.velralix.android.csw.others.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChattingUser implements Parcelable {
    public String jid;
    public String username;
    public String nickname;
    public String avatar;

    /**
     * Leaves all four fields null.
     */
    public ChattingUser() {}

    /**
     * nickname and avatar stay null, so ChatListAdapter shows username and loads the default
     * picture.
     */
    public ChattingUser(String jid, String username) {
        this.jid = jid;
        this.username = username;
    }

    public ChattingUser(String jid, String username, String avatar) {
        this.jid = jid;
        this.username = username;
        this.avatar = avatar;
    }

    /**
     * nickname comes before username in this parameter list, unlike the parcel order.
     */
    public ChattingUser(String jid, String nickname, String username, String avatar) {
        this.jid = jid;
        this.nickname = nickname;
        this.username = username;
        this.avatar = avatar;
    }

    /**
     * Order must match writeToParcel.
     */
    public ChattingUser(Parcel in) {
        jid = in.readString();
        username = in.readString();
        nickname = in.readString();
        avatar = in.readString();
    }

    /**
     * The argument must be a JSONArray. Each object needs jid, username, avatar and nickname; a
     * missing key ends the loop, the entry in progress keeps what was read and later slots stay
     * null.
     */
    public static ChattingUser[] parseFriendList(Object jsonObject) {
        JSONArray jsonArray = (JSONArray) jsonObject;
        ChattingUser[] chatItem = new ChattingUser[jsonArray.length()];
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                chatItem[i] = new ChattingUser();
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                chatItem[i].jid = jsonObj.getString("jid");
                // Logs each jid at error level.
                LogUtils.error("parseJson","jid:"+chatItem[i].jid);

                chatItem[i].username = jsonObj.getString("username");
                chatItem[i].avatar = jsonObj.getString("avatar");
                chatItem[i].nickname = jsonObj.getString("nickname");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chatItem;
    }

    /**
     * Reads the same keys as parseFriendList with nickname before avatar, so after a failure a
     * different field subset is set; all four fields are logged per entry.
     */
    public static ChattingUser[] parseJson(Object jsonObject) {
        JSONArray jsonArray = (JSONArray) jsonObject;
        ChattingUser[] chatItem = new ChattingUser[jsonArray.length()];
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                chatItem[i] = new ChattingUser();
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                chatItem[i].jid = jsonObj.getString("jid");
                chatItem[i].username = jsonObj.getString("username");
                chatItem[i].nickname = jsonObj.getString("nickname");
                chatItem[i].avatar = jsonObj.getString("avatar");
                LogUtils.error("parseJson","jid:"+chatItem[i].jid+" userName:"+chatItem[i].username+" nickname:"+chatItem[i].nickname+" avatar:"+chatItem[i].avatar);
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
        // Order must match the Parcel constructor.
        dest.writeString(jid);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(avatar);
    }

    public static final Parcelable.Creator<ChattingUser> CREATOR = new ChattingUserCreator();
}
