package com.velralix.android.csw.testutil;

import static org.junit.Assert.assertNotNull;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The watch at the other end of a chat, on the chat server that .ci/run starts (prosody, README "Chat server"): a
 * second Smack client logged in as the watch (resource = its user name, as the app reads the sender from it), that
 * sends message bodies as a watch does ([{type, content, timeStamp "seconds|+zone"}]) and answers with receipts that
 * carry {"stamp": "seconds|+zone"}.
 */
public class WatchChat {
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 15222;
	public static final String SERVICE = "chat.test";

	private final XMPPTCPConnection connection;
	private final LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
	/** The ids of the watch's messages the app has acknowledged with a receipt. */
	public final java.util.Set<String> receipts = java.util.concurrent.ConcurrentHashMap.newKeySet();

	public WatchChat(String user, String password) throws Exception {
		connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setUsernameAndPassword(user, password).setHost(HOST).setPort(PORT).setServiceName(SERVICE)
				.setResource(user).setSecurityMode(SecurityMode.required).build());
		try {
			connection.connect();
			connection.login();
		} catch (Exception e) {
			throw new AssertionError("chat server (prosody) not reachable as " + user + " on " + HOST + ":" + PORT
					+ ": start it with .ci/run or the README's chat server commands", e);
		}
		// a watch answers receipts itself, with its stamp
		DeliveryReceiptManager.getInstanceFor(connection).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.disabled);
		connection.addAsyncStanzaListener(new StanzaListener() {
			@Override
			public void processPacket(Stanza stanza) {
				Message m = (Message) stanza;
				DeliveryReceipt r = m.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE);
				if (r != null) {
					receipts.add(r.getId());
				} else {
					inbox.add(m);
				}
			}
		}, new StanzaTypeFilter(Message.class));
	}

	/** The next message the watch gets (within 15 s). */
	public Message next() throws InterruptedException {
		Message m = inbox.poll(15, TimeUnit.SECONDS);
		assertNotNull("the watch got no message", m);
		return m;
	}

	/** The watch's next message if one has come, else null. */
	public Message poll() {
		return inbox.poll();
	}

	/** The content of a message the app sent: [{type, content}]. */
	public static JSONObject item(Message m) throws Exception {
		return new JSONArray(m.getBody()).getJSONObject(0);
	}

	/** Sends one item (type 0 text, 1 voice URL) stamped with this time (seconds); returns the message id. */
	public String send(String toJid, int type, String content, long seconds) throws Exception {
		Message m = new Message(toJid, Message.Type.chat);
		m.setBody(new JSONArray().put(new JSONObject().put("type", type).put("content", content)
				.put("timeStamp", seconds + "|+8")).toString());
		connection.sendStanza(m);
		return m.getStanzaId();
	}

	/** Answers a message with its receipt, stamped with the time the watch took it (seconds). */
	public void receipt(Message m, long seconds) throws Exception {
		Message r = new Message(m.getFrom(), Message.Type.chat);
		r.setBody(new JSONObject().put("stamp", seconds + "|+8").toString());
		r.addExtension(new DeliveryReceipt(m.getStanzaId()));
		connection.sendStanza(r);
	}

	public void close() {
		connection.disconnect();
	}
}
