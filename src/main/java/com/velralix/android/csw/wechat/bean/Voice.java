/*
 * Describes one chunk of a voice transfer and turns it into a JSON object for sending. Keys are
 * capitalised names of the fields. The bytes in data go out as a Base64 string, or as an empty
 * string when data is null. ClientType, FileType and State list the values used by clientType,
 * fileType and state.
 */
package com.velralix.android.csw.wechat.bean;

import org.jivesoftware.smack.util.stringencoder.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class Voice {
    //*** constants start ***//
    public class ClientType {
        public static final int IM = 0;
        public static final int APP = 1;
        public static final int WATCH = 2;
    }

    public class FileType {
        public static final int AMR = 1;
    }

    public class State {
        public static final int CONTINUE = 1;
        public static final int COMPLETE = 2;
        public static final int CANCEL = 3;
    }
    //*** constants end ***//

    public String jid;                   //来源对方的JID
    public long sessionID;
    public int fileID;
    public int fileType;                 //表示数据真实格式
    public long clientID;
    public int clientType;               //用来区分App(父母)和手表
    public int flowID;                   //流ID
    public int state;                    //状态，取值见 State
    public int encrypt;                   //加密类型

    /**
     * Only this field is encoded; the rest are written as numbers or text.
     */
    public byte data[];                  //真实的数据

    public static String toJson(Voice voice) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("JID", voice.jid);
        jsonObject.put("ClientType", voice.clientType);
        jsonObject.put("ClientID", voice.clientID);
        jsonObject.put("SessionID", voice.sessionID);
        jsonObject.put("FileID", voice.fileID);
        jsonObject.put("FileType", voice.fileType);
        jsonObject.put("Encrypt", voice.encrypt);
        jsonObject.put("State", voice.state);
        jsonObject.put("FlowID", voice.flowID);
        if (voice.data != null) {
            // Uses Smack's Base64 encoder.
            jsonObject.put("Data", Base64.encodeToString(voice.data));
        } else {
            jsonObject.put("Data", "");
        }

        return jsonObject.toString();
    }
}
