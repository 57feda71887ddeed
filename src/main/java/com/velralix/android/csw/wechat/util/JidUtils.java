/*
 * String helpers for XMPP addresses and watch ids, using the current user's service name wherever
 * a domain is needed.
 */
package com.velralix.android.csw.wechat.util;

import android.text.TextUtils;

import com.velralix.android.csw.api.BusinessManager;

public class JidUtils {
	
	public static String getResource(String jid) {
        String resource = null;
        if (jid != null) {
            int idx = jid.indexOf("/");
            if (idx + 1 > jid.length() || idx < 0) {
                resource = "";
            } else {
                resource = jid.substring(idx + 1);
            }
        }
        return resource;
    }

	/**
	 * Keeps the part before the first '@': bob@host/res gives bob, and a string without '@' comes
	 * back whole. foo must not be null.
	 */
	public static String stripDomain(String foo){
        String[] seg = foo.split("@");
        if(seg!=null&&seg.length>0){
            return seg[0];
        }
        return foo;
    }

    /**
     * The test is case-sensitive, so only a lowercase w counts; null or empty input gives false.
     */
    public static boolean containsLetterW(String content){
		if(!TextUtils.isEmpty(content)&&content.lastIndexOf("w")!=-1){
			return true;
		}
		return false;
	}

    /**
     * Same test for a lowercase m.
     */
    public static boolean containsLetterM(String content){
        if(!TextUtils.isEmpty(content)&&content.lastIndexOf("m")!=-1){
            return true;
        }
        return false;
    }

    public static String toFullJid(String name){
        // Adds the domain only to a bare name, so bob becomes bob@ plus the service name. A name
        // already holding '@', or an empty one, is returned unchanged.
        if(!TextUtils.isEmpty(name)&&!name.contains("@")){
            return String.format("%s@%s", name, BusinessManager.getCurrentUser().xmppServiceName);
        }
        return name;
    }

    public static boolean isWechatSupported(String watchJid) {
        if (TextUtils.isEmpty(watchJid))
            return false;
        // Only the part before the first '|' is parsed as the watch id, e.g. 123|abc looks up
        // watch 123. A non-numeric id or any lookup error gives false.
        String[] parts = watchJid.split("\\|");
        try {
            return BusinessManager.getWatchParamCopy(Long.parseLong(parts[0])).isWechatSupported();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String toConferenceJid(String roomName){
        StringBuilder sb = new StringBuilder();
        // With no current user the domain is left empty, giving name@conference.
        sb.append(roomName).append("@conference.")
                .append(BusinessManager.getCurrentUser()==null?"":BusinessManager.getCurrentUser().xmppServiceName);
        return sb.toString();
    }

    public static String getLocalPart(String jid){
        return jid.split("@")[0];
    }
}
