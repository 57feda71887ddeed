/*
 * Binds chat messages from a cursor into list rows, using two row layouts chosen by whether the
 * sender is the current user. getView positions the cursor itself and calls position-aware newView
 * and bindView, since both need the position to pick the row type and to build click listeners;
 * the framework's three-argument versions do nothing. Each bind fills text or voice content, a
 * status indicator picked by send status, the sender's name and avatar from a member map, and a
 * time header. Voice playback state is shared with the click and completion listeners through
 * playing_id, mManager and mAnimManager, and those listeners call notifyDataSetChanged to rebind.
 */
package com.velralix.android.csw.wechat.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.DensityUtils;
import com.velralix.android.csw.others.utils.FrameAnimationController;
import com.velralix.android.csw.others.utils.ImageLoader;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TimeUtils;
import com.velralix.android.csw.ui.callback.ChatInfoListener;
import com.velralix.android.csw.wechat.bean.ChatInfo;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.chat.VoicePlayer;
import com.velralix.android.csw.wechat.util.JidUtils;

import java.io.File;
import java.util.HashMap;

public class ChatAdapter extends CursorAdapter {
    /**
     * ListView needs the values from getItemViewType to lie in 0..getViewTypeCount()-1, which
     * these two values do.
     */
    public static final int SELF = 0;
    public static final int OTHER = 1;

    Context mContext;
    String targetJid;
    String chatType;
    VoicePlayer mManager;
    FrameAnimationController mAnimManager;
    /**
     * The _id of the message whose voice animation should run, or -1 when none; the click and
     * completion listeners write it and every bind reads it.
     */
    int playing_id = -1;
    /**
     * Room members keyed by jid; bindView looks senders up by their full jid, and a duplicate jid
     * keeps the last member put.
     */
    private HashMap<String, ChattingUser> membersMap;
    private Drawable unread_dot;
    ChatInfoListener listener;

    public ChatAdapter(Context context, Cursor cursor, ChattingUser[] roomMembers, ChatInfoListener l, String t, String type) {
        super(context, cursor, false);
        mCursor = cursor;
        mContext = context;
        chatType = type;
        targetJid = t;
        unread_dot = mContext.getResources().getDrawable(R.drawable.unread_dot);
        // setCompoundDrawables draws a drawable only within its bounds, so the dot gets a fixed
        // 24x24 pixel box here, once.
        unread_dot.setBounds(0, 0, 24, 24);
        membersMap = new HashMap<String, ChattingUser>();
        for (ChattingUser user : roomMembers) {
            LogUtils.error("ChatAdapter", (membersMap==null)+" "+(user==null)+ " "+roomMembers.length);
            membersMap.put(user.jid, user);
        }
        mManager = VoicePlayer.getInstance(context);
        mAnimManager = FrameAnimationController.getInstance();
        listener = l;
    }

    /**
     * Sizes the voice bubble from the clip length. A file that exists gets 65dp plus 7dp per unit
     * of duration, e.g. duration 3 gives dip2px(65) + dip2px(21). Text rows (null message), an
     * empty path or a missing file fall back to wrap_content.
     */
    private void setVoiceLength(ChatViewHolder holder, ChatInfo message) {
        android.widget.RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) holder.voiceLayout.getLayoutParams();
        if (message == null || TextUtils.isEmpty(message.fileID)) {
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            File f = new File(message.fileID);
            if (f.exists()) {
                layoutParams.width = DensityUtils.dip2px(mContext, 65.0F) + DensityUtils.dip2px(mContext, message.duration * 7);
            } else {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
        }
        holder.voiceLayout.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing because getView calls the four-argument bindView instead.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    /**
     * Fills a row from the cursor's current row, so the caller must first move the cursor to
     * position; when a previous row exists, the cursor is left one row earlier.
     */
    public void bindView(View view, Context context, Cursor cursor, int position) {
        ChatViewHolder holder = (ChatViewHolder) view.getTag();
        ChatInfo message = ChatInfo.createFromCursor(cursor);

        // New listeners are attached on every bind so that a recycled row acts on its current
        // position instead of the one it was built for.
        holder.voiceLayout.setOnClickListener(new ChatItemClickListener(this, position));
        holder.retryView.setOnClickListener(new ChatItemClickListener(this, position));

        if (holder != null) {
            // Text rows hide the voice animation and reset the bubble width; any other type is
            // shown as voice, with its width taken from the duration.
            if (message.type == ChatInfo.MessageType.TEXT) {
                holder.contentView.setText(message.content);
                holder.voiceAnimView.setVisibility(View.GONE);
                setVoiceLength(holder, null);
            } else {
                holder.contentView.setText("");
                holder.voiceAnimView.setVisibility(View.VISIBLE);
                setVoiceLength(holder, message);
            }
            // The flipper shows child 0 while sending, child 1 on failure and child 2 with the
            // voice length once sent; it is hidden for sent text and for sent voice without a
            // positive duration.
            switch (message.send_status) {
                case ChatInfo.SEND_OK: {
                    if (message.type == ChatInfo.MessageType.TEXT) {
                        holder.stateFlipper.setVisibility(View.GONE);
                    } else {
                        if (message.duration > 0) {
                            holder.stateFlipper.setVisibility(View.VISIBLE);
                            holder.voiceLengthView.setText("" + message.duration + "\"");
                            // An unread dot appears only on other people's voice messages in read
                            // state 0 or 1; state 2, and the current user's own messages, show no
                            // dot.
                            switch (message.readState) {

                                case 0:
                                case 1:
                                    if (getItemViewType(position) == OTHER) {
                                        holder.voiceLengthView.setCompoundDrawables(null, null, unread_dot, null);
                                    } else
                                        holder.voiceLengthView.setCompoundDrawables(null, null, null, null);
                                    break;
                                case 2:
                                    holder.voiceLengthView.setCompoundDrawables(null, null, null, null);
                                    break;

                            }
                            holder.stateFlipper.setDisplayedChild(2);
                        } else {
                            holder.stateFlipper.setVisibility(View.GONE);
                        }
                    }//语音情况
                    // Only the row whose _id matches playing_id runs the animation; every other
                    // row stops any running frame animation and shows the static send or receive
                    // image, so a rebind moves or clears the animation.
                    if (playing_id == message._id) {
                        if (message.senderID.equals(BusinessManager.getCurrentUser().jid)) {
                            holder.voiceAnimView.setImageResource(R.drawable.send_voice_bg);
                        } else {
                            holder.voiceAnimView.setImageResource(R.drawable.receive_voice_bg);
                        }
                        mAnimManager.startAnimation(holder.voiceAnimView, getItemViewType(position));
                    } else {
                        Drawable drawable = holder.voiceAnimView.getDrawable();
                        if (drawable instanceof AnimationDrawable) {
                            AnimationDrawable anim = (AnimationDrawable) drawable;
                            anim.stop();
                        }
                        if (message.senderID.equals(BusinessManager.getCurrentUser().jid)) {
                            holder.voiceAnimView.setImageResource(R.drawable.send_voice_anim3);
                        } else {
                            holder.voiceAnimView.setImageResource(R.drawable.receive_voice_anim3);
                        }
                    }

                }
                break;
                // While sending, voice rows get a transparent image so no voice icon shows.
                case ChatInfo.SENDING: {
                    if (message.type == ChatInfo.MessageType.AUDIO) {
                        holder.voiceAnimView.setImageResource(android.R.drawable.screen_background_light_transparent);
                    }
                    holder.stateFlipper.setVisibility(View.VISIBLE);
                    holder.stateFlipper.setDisplayedChild(0);
                }
                break;
                // Failed voice rows get the same static image as a sent voice row that is not
                // playing.
                case ChatInfo.SEND_FAILED: {
                    if (message.type == ChatInfo.MessageType.AUDIO) {
                        if (message.senderID.equals(BusinessManager.getCurrentUser().jid)) {
                            holder.voiceAnimView.setImageResource(R.drawable.send_voice_anim3);
                        } else {
                            holder.voiceAnimView.setImageResource(R.drawable.receive_voice_anim3);
                        }
                    }
                    holder.stateFlipper.setVisibility(View.VISIBLE);
                    holder.stateFlipper.setDisplayedChild(1);
                }
                break;
            }
            // Senders are matched by full jid. Names fall back from nickname to username to the
            // raw sender ID. Avatars fall back from the member's image to the current user's own
            // face drawn as a circle, then to the default face; an unknown sender gets the raw ID
            // and the default face.
            ChattingUser user = membersMap.get(JidUtils.toFullJid(message.senderID));
            if (user != null) {
                if (!TextUtils.isEmpty(user.nickname))
                    holder.nameView.setText(user.nickname);
                else if (!TextUtils.isEmpty(user.username))
                    holder.nameView.setText(user.username);
                else holder.nameView.setText(message.senderID);
                if (!TextUtils.isEmpty(user.avatar))
                    ImageLoader.displayImage(mContext.getApplicationContext(), user.avatar, holder.avatarView, R.drawable.face1, 0);
                else if (user.jid.equals(JidUtils.toFullJid(BusinessManager.getCurrentUser().jid))) {
                    Bitmap b = BitmapUtils.toCircle(BusinessManager.getCurrentUser().getFaceImage(context));
                    holder.avatarView.setImageBitmap(b);
                } else
                    ImageLoader.displayResource(mContext.getApplicationContext(), R.drawable.face1, holder.avatarView, 0);
            } else {
                holder.nameView.setText(message.senderID);
                ImageLoader.displayResource(mContext.getApplicationContext(), R.drawable.face1, holder.avatarView, 0);
            }

            // show the time only when it is at least 60 after the previous message
            if (mCursor.moveToPrevious()) {
                // The previous row is read because the time header depends on the gap to it; the
                // cursor stays there afterward, which does no harm because getView moves it before
                // each bind.
                ChatInfo m1 = ChatInfo.createFromCursor(mCursor);
                if (message.timeStamp - m1.timeStamp >= 60) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(TimeUtils.formatTime(message.timeStamp));
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }
            } else {
                // The first row has no predecessor, so it always shows its time.
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(TimeUtils.formatTime(message.timeStamp));
            }
        }

    }

    /**
     * Stops the shared voice player; nothing else in the adapter is released here.
     */
    public void clear() {
        mManager.stop();
    }

    @Override
    public ChatInfo getItem(int position) {
        ChatInfo item=null;
        if (mDataValid && mCursor != null) {
            mCursor.moveToPosition(position);
            item = ChatInfo.createFromCursor(mCursor);
        }
        return item;
    }

    @Override
    public int getItemViewType(int position) {
        // A message is SELF when its sender ID equals the current user's jid exactly, and OTHER
        // otherwise.
        return getItem(position).senderID.equals(BusinessManager.getCurrentUser().jid) ? SELF : OTHER;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // These are the same guards as the base CursorAdapter getView, repeated because this
        // override replaces it in order to pass the position along.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View v;
        // A recycled convertView has the right layout because ListView only hands back views of
        // the same row type.
        if (convertView == null) {
            v = newView(mContext, mCursor, parent, position);
        } else {
            v = convertView;
        }
        bindView(v, mContext, mCursor, position);

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Required by CursorAdapter; rows are built by the overload that takes a position.
     */
    @Override
    public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
        return null;
    }

    /**
     * Inflates the layout for the row type at position and caches its child views in a
     * ChatViewHolder tag, so bindView skips findViewById.
     */
    public View newView(Context context, Cursor cursor, ViewGroup parent, int position) {
        ChatViewHolder holder = new ChatViewHolder();
        int type = getItemViewType(position);
        View parentView;
        if (type == OTHER) {
            parentView = View.inflate(context, R.layout.item_chatting_other, null);
        } else {
            parentView = View.inflate(context, R.layout.item_chatting_self, null);
        }

        holder.avatarView = (ImageView) parentView.findViewById(R.id.iv_avatar);
        holder.retryView = (ImageView) parentView.findViewById(R.id.iv_retry);
        holder.nameView = (TextView) parentView.findViewById(R.id.tv_title);
        holder.stateFlipper = (ViewFlipper) parentView.findViewById(R.id.vf_state);
        holder.contentView = (TextView) parentView.findViewById(R.id.tv_content);
        holder.timeView = (TextView) parentView.findViewById(R.id.tv_time);
        holder.voiceLengthView = (TextView) parentView.findViewById(R.id.tv_voice_length);
        holder.voiceLayout = (RelativeLayout) parentView.findViewById(R.id.rl_voice);
        holder.voiceAnimView = (ImageView) parentView.findViewById(R.id.iv_voice_anim);
        holder.progressBar = (ProgressBar) parentView.findViewById(R.id.pb_progress);
        parentView.setTag(holder);
        return parentView;
    }


}
