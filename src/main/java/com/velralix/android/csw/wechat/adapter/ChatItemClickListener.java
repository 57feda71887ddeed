/*
 * Handles taps on a chat row's voice bubble and retry icon for one list position, reading the
 * message from the adapter again at click time. A voice tap marks the message played and, for a
 * sent message with a file, starts or stops playback and its animation. A retry tap on a failed
 * message hands it to the adapter's listener.
 */
package com.velralix.android.csw.wechat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.wechat.bean.ChatInfo;
import com.velralix.android.csw.wechat.chat.ChatDatabase;

import java.io.IOException;

final class ChatItemClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private int position;

    public ChatItemClickListener(ChatAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_voice: {
                try {
                    ChatInfo message = adapter.getItem(position);
                    RelativeLayout layout = ((RelativeLayout) v);
                    // Child index 1 of the voice bubble is taken as the animation image, so the
                    // layout must keep that order.
                    ImageView iv_anim = (ImageView) layout.getChildAt(1);
                    // Read state 2 is the one bindView shows without a dot, so only other states
                    // are written back as played.
                    if (message.readState != 2) {
                        ChatDatabase.getInstance(adapter.mContext).markVoicePlayed(adapter.targetJid, message._id, adapter.chatType);
                    }
                    LogUtils.error("onClick", "iv_anim:" + (int) message.send_status + " " + message.fileID);
                    if (message.send_status == ChatInfo.SEND_OK && !TextUtils.isEmpty(message.fileID)) {
                        int type = adapter.getItemViewType(position);
                        // A true result records this message as playing and toggles the animation;
                        // otherwise playing_id is cleared. The rebind from notifyDataSetChanged
                        // then redraws every row to match.
                        boolean isStartPlay = adapter.mManager.play(message.fileID, new VoicePlayCompletionListener(this, iv_anim, type));
                        if (isStartPlay) {
                            adapter.playing_id = message._id;
                            adapter.mAnimManager.toggleAnimation(iv_anim, type);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.playing_id = -1;
                            adapter.mAnimManager.stopAnimation(iv_anim, type);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    TipUtil.showToast(adapter.mContext, adapter.mContext.getString(R.string.playVoice_fail), 2);
                    e.printStackTrace();
                }
            }
            break;
            case R.id.iv_retry: {
                ChatInfo message = adapter.getItem(position);
                if (message.send_status == ChatInfo.SEND_FAILED) {
                    adapter.listener.onChatSelected(message);
                }
            }
        }
    }
}
