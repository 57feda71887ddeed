/*
 * Shows settings for a group chat: its name, a grid of members passed in through the intent, and
 * actions to rename the group or clear its history. A rename goes through ChatRoomRepository
 * behind a loading dialog, and on success updates the shown name and broadcasts a room change.
 * Clearing deletes the group's stored messages and voice files and sets a flag. Both the back
 * button and the back key hand back the current name and that flag under result code 100 before
 * finishing.
 */
package com.velralix.android.csw.wechat.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.activity.BaseActivity;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.InputDialog;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.TwoButtonDialog;
import com.velralix.android.csw.ui.selfview.CompactGridview;
import com.velralix.android.csw.wechat.adapter.GroupMembersAdapter;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.chat.ChatDatabase;
import com.velralix.android.csw.wechat.chat.ChatRoomRepository;
import com.velralix.android.csw.wechat.util.JidUtils;
import com.velralix.android.csw.wechat.util.VoiceFileCleaner;

public class ChatSettingActivity extends BaseActivity {

    /**
     * JID of the chat being configured, read from the "target" extra; it is used unchanged for the
     * rename and for clearing history.
     */
    String targetJid;
    @ViewInject(R.id.chat_setting_members)
    private CompactGridview membersGrid;
    @ViewInject(R.id.chat_setting_members_count)
    private TextView memberCountView;
    @ViewInject(R.id.chat_nickname)
    TextView nicknameView;
    private GroupMembersAdapter membersAdapter;
    /**
     * Stays null when the intent has no "members" extra; the count text then shows 0, and the
     * adapter still receives null.
     */
    private ChattingUser[] members;
    private String memberCountText;
    Dialog progressDialog;
    /**
     * Set only after a confirmed clear and never reset, then returned to the caller as
     * "flag_clear".
     */
    boolean historyCleared = false;

    String nickname;
    /**
     * Holds the requested name while the rename is in flight; it is copied into nickname only when
     * the rename succeeds.
     */
    String newNickname;

    /**
     * Sends the room.changed action, which both ChatBroadcastReceiver and RoomChangedReceiver test
     * for, with the room JID and a content text as extras.
     */
    private void sendRoomChangedBroadcast(String roomJid, String content) {
        Intent intent = new Intent("android.csw.weichat.room.changed");
        intent.putExtra("room_jid", roomJid);
        intent.putExtra("content", content);
        sendBroadcast(intent);
    }

    private void isCurrentActivity() {
    }

    private void initViews() {
        nickname = getIntent().getStringExtra("nickname");
        nicknameView.setText(nickname);
        targetJid = getIntent().getStringExtra("target");

        Parcelable[] usersParcels = getIntent().getParcelableArrayExtra("members");

        if (usersParcels != null) {
            members = new ChattingUser[usersParcels.length];
            for (int i = 0; i < usersParcels.length; i++) {
                // Each parcel is cast to ChattingUser, so an element of any other type throws
                // ClassCastException here.
                members[i] = (ChattingUser) usersParcels[i];
            }
        }

        // The member count fills the group_member_count format, for example 3 for three members,
        // or 0 when there is no members array.
        memberCountText = String.format(getString(R.string.group_member_count), members == null ? 0 : members.length);
        memberCountView.setText(memberCountText);
        membersAdapter = new GroupMembersAdapter(members, this);
        membersGrid.setAdapter(membersAdapter);
    }

    private void showRenameGroupDialog() {
        final InputDialog dialog = new InputDialog(this, R.string.group_name_cannot_be_null, R.string.input_group_name_, 6, "");
        dialog.show();
        dialog.setListener(new ResultCallback() {
            @Override
            public void onResult(Boolean status, Object data) {
                // Only a true status starts the rename; any other result leaves the name and the
                // dialogs untouched.
                if (status) {
                    // The loading dialog is stored in the field so that whichever rename callback
                    // runs can cancel it.
                    progressDialog = LoadingDialogs.createLoadingDialog(ChatSettingActivity.this);
                    progressDialog.show();
                    newNickname = (String) data;
                    // The current user's JID is passed with its domain stripped, while the room
                    // JID is passed as received.
                    ChatRoomRepository.getInstance().renameRoom(targetJid, newNickname,
                            JidUtils.stripDomain(BusinessManager.getCurrentUser().jid),
                            new com.velralix.android.csw.wechat.callback.ResultCallback() {
                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                    }
                                    TipUtil.showToast(ChatSettingActivity.this, getString(R.string.modify_group_name_err), 2);
                                }

                                @Override
                                public void onSuccess(Object bean) {
                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                    }
                                    // Only this path changes nickname, so after a failed rename
                                    // setSettingsResult still returns the old name.
                                    nickname = newNickname;
                                    nicknameView.setText(nickname);
                                    TipUtil.showToast(ChatSettingActivity.this, getString(R.string.modify_group_name_ok), 1);
                                    // An empty room JID is sent. ChatBroadcastReceiver then skips
                                    // removing a room but still posts its room refresh, and
                                    // RoomChangedReceiver passes "" to isCurrentTarget.
                                    sendRoomChangedBroadcast("", getString(R.string.modify_group_name_ok));
                                }
                            });
                }
            }
        });
    }

    /**
     * Result code 100 carries the current name and the clear flag; both exit paths call this
     * before finish so the caller receives them.
     */
    private void setSettingsResult() {
        Intent intent = new Intent();
        intent.putExtra("nickname", nickname);
        intent.putExtra("flag_clear",historyCleared);
        setResult(100, intent);
    }

    /**
     * Bound to back_but through xUtils; it overloads finish with a View parameter and ends by
     * calling the framework's no-argument finish.
     */
    @OnClick(R.id.back_but)
    public void finish(View view) {
        setSettingsResult();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_chat_setting_layout);
        ViewUtils.inject(this);
        // Views must be injected before initViews touches them.
        isCurrentActivity();
        // The isCurrentActivity call above has an empty body, so initViews is the only setup after
        // injection.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true after the result is set; any other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setSettingsResult();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.chat_setting_clear_history)
    public void showClearHistoryDlg(View view) {
        // Not cancelable, so only the dialog's buttons close it.
        final TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setCancelable(false);
        dialog.setContent(getString(R.string.clear_history), getString(R.string.cancel));
        dialog.show();
        dialog.setCallback(new ResultCallback() {
            @Override
            public void onResult(Boolean status, Object data) {
                if (status) {
                    // Clears with the unstripped targetJid and type "group", whereas
                    // LeaveGroupCallback strips the domain and uses "private".
                    ChatDatabase.getInstance(ChatSettingActivity.this).clearHistory(targetJid, "group");
                    VoiceFileCleaner.deleteVoiceFiles(targetJid);
                    TipUtil.showToast(ChatSettingActivity.this, getString(R.string.clear_his_ok), 1);
                    // Set only after the database clear and voice file deletion have been called.
                    historyCleared = true;
                    dialog.cancel();
                }
            }
        });
    }

    @OnClick(R.id.chat_setting_modify_group_name)
    public void showModifyNameDlg(View view) {
        showRenameGroupDialog();
    }
}
