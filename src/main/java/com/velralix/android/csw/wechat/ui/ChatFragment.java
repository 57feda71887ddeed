/*
 * Shows one private or group chat, whose target, chat type, input mode and members come from the
 * fragment arguments. Once the view exists and the fragment is visible, loadArguments starts a
 * CursorLoader that fills ChatAdapter from ChatDatabase and opens the XMPP chat through
 * XmppClient. Text from the edit box and voice recorded while the hold-to-talk button is pressed
 * both go through sendMessage. sendMessage builds a ChatInfo, sends it and stores it in
 * ChatDatabase, and delivery receipts and resends update those stored rows. Switching to voice
 * input needs RECORD_AUDIO, which is requested through EasyPermissions callbacks, with a dialog
 * and the system settings screen as the fallback.
 */
package com.velralix.android.csw.wechat.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.CommManager;
import com.velralix.android.csw.comm.MediaTransfer;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.KeyboardUtils;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.PreferenceUtils;
import com.velralix.android.csw.others.utils.TextLengthUtil;
import com.velralix.android.csw.others.utils.TimeUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.dialog.StatusDialog;
import com.velralix.android.csw.ui.callback.ChatInfoListener;
import com.velralix.android.csw.wechat.adapter.ChatAdapter;
import com.velralix.android.csw.wechat.bean.ChatInfo;
import com.velralix.android.csw.wechat.bean.ChattingUser;
import com.velralix.android.csw.wechat.bean.Voice;
import com.velralix.android.csw.wechat.callback.RecordCallback;
import com.velralix.android.csw.wechat.chat.ChatDatabase;
import com.velralix.android.csw.wechat.chat.ChatRoomRepository;
import com.velralix.android.csw.wechat.chat.VoiceRecorder;
import com.velralix.android.csw.wechat.chat.XmppClient;
import com.velralix.android.csw.wechat.util.ChatSessionHelper;
import com.velralix.android.csw.wechat.util.JidUtils;

import java.util.List;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

import pub.devrel.easypermissions.EasyPermissions;

public class ChatFragment extends Fragment implements
        android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>,
        TextWatcher,
        View.OnClickListener,
        View.OnTouchListener,
        ChatInfoListener,
        ReceiptReceivedListener,
        pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    private ChatRoomRepository configManager;
    /**
     * Input mode: 1 shows the text box; any other value shows the hold-to-talk button.
     * toggleVoiceMode sets it to 1 or 2, and onDestroy saves it to preferences under sessionKey.
     */
    private int roomInputType;

    /** 目标用户或群ID */
    String target;
    /** 聊天记录类型 */
    String chatType;
    private String nickname;

    /**
     * Set on ACTION_DOWN and ACTION_UP of the hold-to-talk button; their difference decides
     * whether a recording is at least 1000 ms long.
     */
    private long touchDownTime;
    private long touchUpTime;

    /*分页加载相关变量*/
    int offset = 0;
    /**
     * Paging state passed to queryMessages. onCreateLoader sets offset to the stored message
     * count, and reloadMessages resets offset, page and loadedCount to 0, 1 and 0.
     */
    int page = 1;
    /**
     * Row count of the adapter's previous cursor, taken just before a new cursor is swapped in, so
     * updateAdapter can keep the view on the rows that were already shown.
     */
    private int loadedCount = 0;

    //用户信息相关变量
    private ChattingUser[] members;
    /**
     * Only one of these is used per chat: groupChat when chatType is "group", privateChat
     * otherwise. Both are created in loadArguments and reinitChat.
     */
    private MultiUserChat groupChat;
    private Chat privateChat;

    /*消息数据库*/
    private ChatDatabase messageDatabase;

    /*事件以及反馈对象*/
    private XmppClient messageSender;
    VoiceRecorder voiceRecorder;
    private ChatAdapter adapter;
    private android.database.Cursor cursor;
    /**
     * Created in onCreateLoader and handed back to ChatDatabase.queryMessages on each re-query, so
     * later queries reach the same loader.
     */
    CursorLoader cursorLoader;
    /*录音控制*/
    String recordFileId; // 录音文件ID
    /*协议相关语音参数*/
    Voice v = new Voice();
    /**
     * Passed to VoiceRecorder.startRecord in startVoiceRecord to receive the recording's results.
     */
    RecordCallback sendCallback = new VoiceRecorderCallback(this);
    /**
     * Set true in onCreateView and false at the start of loadArguments, so setUserVisibleHint runs
     * loadArguments at most once per created view.
     */
    private boolean viewCreated = false;

    /*界面控件绑定*/
    private ImageView voiceToggle;
    private ImageView keyboardToggle;
    ImageView attachButton;
    private TextView sendButton;
    private TextView hold2TalkButton;
    TextView cancelTipView;
    private android.widget.EditText inputEdit;
    android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    ListView messageList;
    private android.widget.RelativeLayout voiceArea;
    private android.widget.RelativeLayout extraPanel;
    private android.widget.RelativeLayout recordingLayer;
    private android.widget.LinearLayout inputBar;
    private android.widget.LinearLayout hintLayout;
    private android.widget.ProgressBar recordProgress;
    private android.widget.ViewFlipper flipper;
    CheckBox scrollDownBox;
    /**
     * Bound to the main looper, so the UI updates it triggers run on the UI thread even when
     * sendUiMessage is called from another thread.
     */
    Handler handler = new VolumeHandler(this, Looper.getMainLooper());
    private StatusDialog permissionDialog;
    /**
     * Built as "<current user id>|<target>", giving each user-and-chat pair its own saved input
     * mode.
     */
    private String sessionKey;

    /**
     * Fills the sender, target, time and send status common to every message; the timestamp is in
     * seconds (System.currentTimeMillis() / 1000). Type 2 with non-empty text gives a TEXT message
     * with no file. Type 1 gives an AUDIO message whose fileID is recordFile. For any other input,
     * content, type and fileID stay unset.
     */
    private ChatInfo buildChatInfo(int type, String message, String recordFile) {
        ChatInfo info = new ChatInfo();
        info.senderID = BusinessManager.getCurrentUser().jid;//发送者ID
        info.readState = 1;
        info.target = this.target;
        info.timeStamp = System.currentTimeMillis() / 1000;
        info.timeZone = TimeUtils.getTimeZone();
        info.send_status = ChatInfo.SENDING;

        //以下是和消息类型耦合的代码，要根据具体消息类型完成
        if (type == 2 && !TextUtils.isEmpty(message)) {
            info.fileID = null;
            info.content = message;
            info.type = ChatInfo.MessageType.TEXT;
        } else if (type == 1) {
            info.fileID = recordFile;
            info.content = message;
            info.type = ChatInfo.MessageType.AUDIO;
        }
        return info;
    }

    /**
     * 更新录音面板的显示状态
     */
    void updateInputState(int state) {
        // Recording overlay states. 1 shows the progress bar and overlay with flipper child 0 and
        // hides the hint. 2 swaps the progress bar for the hint. 3 flips to child 1 (the cancel
        // view). 4 and 5 hide the overlay. 6 flips back to child 0. Touch handling uses 3, 6
        // (move) and 4, 5 (move while not recording, and up).
        if (state == 1) {
            recordProgress.setVisibility(android.view.View.VISIBLE);
            recordingLayer.setVisibility(android.view.View.VISIBLE);
            flipper.setDisplayedChild(0);
            hintLayout.setVisibility(android.view.View.INVISIBLE);
        } else if (state == 2) {
            recordProgress.setVisibility(android.view.View.INVISIBLE);
            hintLayout.setVisibility(android.view.View.VISIBLE);
        } else if (state == 3) {
            flipper.setDisplayedChild(1);
            cancelTipView.setVisibility(android.view.View.GONE);
        } else if (state == 5
                || state == 4) {
            recordingLayer.setVisibility(android.view.View.GONE);
            cancelTipView.setVisibility(android.view.View.GONE);
        } else if (state == 6) {
            flipper.setDisplayedChild(0);
        }
    }

    /**
     * Type 2 sends the given text and type 1 sends a voice message using recordFileId and
     * duration. Any exception while sending marks the message SEND_FAILED, but it is still saved
     * to the database in both cases, so failed messages stay listed and can be resent through
     * onChatSelected.
     */
    void sendMessage(int type, String content, int duration) {
        //发送文本消息
        if (type == 2 && !TextUtils.isEmpty(content)) {
            ChatInfo info = buildChatInfo(type, content, null);
            try {
                info.send_status = ChatInfo.SENDING;
                if (chatType.equals("group")) {
                    messageSender.sendGroupMessage(info, groupChat, this);
                } else {
                    messageSender.sendPrivateMessage(info, privateChat, this);
                }
            } catch (Exception e) {
                info.send_status = ChatInfo.SEND_FAILED;
                e.printStackTrace();
                LogUtils.error("sendMsg", LogUtils.stackTraceToString(e));
            }
            // Storage branches on "private": every chatType other than "private" is saved as a
            // group message.
            if (chatType.equals("private")) {
                messageDatabase.saveMessage(info, info.target, "private");
            } else {
                messageDatabase.saveMessage(info, info.target, "group");
            }

            // Cleared only after the message is stored, and also when sending failed.
            inputEdit.setText("");
        } else if (type == 1) {
            //发送语音消息
            ChatInfo info = buildChatInfo(type, content, recordFileId);
            try {
                info.duration = duration;
                LogUtils.error("sendMsg", "语音时长：" + duration);
                if (chatType.equals("group")) {
                    messageSender.sendGroupMessage(info, groupChat, this);
                } else {
                    messageSender.sendPrivateMessage(info, privateChat, this);
                }
            } catch (Exception e) {
                info.send_status = ChatInfo.SEND_FAILED;
                e.printStackTrace();
                LogUtils.error("sendMsg", LogUtils.stackTraceToString(e));
            }
            if (chatType.equals("private")) {
                messageDatabase.saveMessage(info, info.target, "private");
            } else {
                messageDatabase.saveMessage(info, info.target, "group");
            }
        }
        // Runs for every call, even when empty text sent nothing, and jumps to the last row.
        messageList.setSelection(messageList.getCount() - 1);
    }

    /**
     * Uploads the Voice fields that fillVoiceData last set; the sessionID argument is not read
     * here.
     */
    void startUpload(long sessionID) {
        //开始上传
        MediaTransfer.uploadVoice(v, new VoiceUploadCallback(this));
    }

    /**
     * Caches every control the fragment uses. The edit box starts disabled and is enabled by
     * loadArguments only after the loader and chat were set up without an IllegalStateException.
     */
    private void initViews(View parent) {
        voiceToggle = (ImageView) parent.findViewById(R.id.voice_switch1);
        keyboardToggle = (ImageView) parent.findViewById(R.id.keyboard_switch);
        attachButton = (ImageView) parent.findViewById(R.id.plus_button);
        sendButton = (TextView) parent.findViewById(R.id.send_button);
        hold2TalkButton = (TextView) parent.findViewById(R.id.hold_to_record);
        cancelTipView = (TextView) parent.findViewById(R.id.record_tip);
        inputEdit = (android.widget.EditText) parent.findViewById(R.id.input_edit);
        inputEdit.setEnabled(false);
        inputEdit.addTextChangedListener(this);
        refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) parent.findViewById(R.id.refresh_layout);
        messageList = (ListView) parent.findViewById(R.id.chat_message_list);
        voiceArea = (android.widget.RelativeLayout) parent.findViewById(R.id.chat_voice_area);
        extraPanel = (android.widget.RelativeLayout) parent.findViewById(R.id.extra_panel);
        recordingLayer = (android.widget.RelativeLayout) parent.findViewById(R.id.voice_layer);
        inputBar = (android.widget.LinearLayout) parent.findViewById(R.id.chat_input_bar);
        hintLayout = (android.widget.LinearLayout) parent.findViewById(R.id.hint_layout);
        recordProgress = (android.widget.ProgressBar) parent.findViewById(R.id.record_progress);
        flipper = (android.widget.ViewFlipper) parent.findViewById(R.id.voice_layers);
        scrollDownBox = (android.widget.CheckBox) parent.findViewById(R.id.scroll_down);
        InputMethodManager inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * toggleSoftInput switches the keyboard's current state rather than forcing it open, then
     * focuses the edit box with the caret at the end. Hiding uses the edit box's window token.
     */
    private void setKeyboardVisible(boolean visible) {
        InputMethodManager inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (visible) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            inputEdit.requestFocus();
            inputEdit.setSelection(inputEdit.getText().length());
        } else {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }

    }

    /**
     * Fills the shared Voice field v. Only fileType 1 draws a new fileID from the application
     * sequence; other values keep the fileID from the previous call, so chunks of one recording
     * share an id. The fileType argument is stored as flowID, while v.fileType is always 1.
     */
    void fillVoiceData(byte[] src, int fileType, int state) {
        v.jid = BusinessManager.getCurrentUser().jid;
        v.clientType = 1;
        v.clientID = BusinessManager.getCurrentUser().ID;
        v.sessionID = CommManager.getServerTime();
        v.fileType = 1;
        if (fileType == 1) {
            v.fileID = ((CswApp) getActivity().getApplication()).nextSequence();
        }
        v.state = state;
        v.flowID = fileType;
        v.data = src;
    }

    /**
     * 判断触点的是否位于取消区域
     */
    private boolean isTouchInCancelArea(float x, float y) {
        // Only the vertical position counts: a raw y above the bottom edge of voiceArea cancels.
        // Example: voiceArea top at 1500 px with height 200 means any y below 1700 counts as
        // cancel and 1750 does not.
        int height = voiceArea.getHeight();
        int[] voiceAreaPosition = new int[2];
        voiceArea.getLocationOnScreen(voiceAreaPosition);
        return y < voiceAreaPosition[1] + height;
    }

    /**
     * 处理ACTION_DOWN事件
     */
    private boolean handleActionDown(View view, MotionEvent event) {
        // Stops parent views from intercepting the gesture, so the MOVE and UP events keep
        // reaching this listener. Returning true for every view claims the whole gesture.
        if (view == hold2TalkButton) {
            LogUtils.error("dealActionDown", "dealActionDown");
            view.setPressed(true);
            view.getParent().requestDisallowInterceptTouchEvent(true);
            touchDownTime = System.currentTimeMillis();
            startTouchRecording();
            return true;
        } else {
            return true;
        }
    }

    /**
     * Every UI message uses what = 101 and carries the caller's code in arg1.
     */
    final void sendUiMessage(int what) {
        android.os.Message msg = new android.os.Message();
        msg.what = 101;
        msg.arg1 = what;
        handler.sendMessage(msg);
    }


    /**
     * The first call creates the adapter. Later calls record the old row count, re-query through
     * the loader, and swap in the new cursor. Without more history it scrolls to the bottom.
     * Otherwise it selects newCount - loadedCount - 1: with 20 old rows and 40 new ones, row 19
     * (the newest of the prepended older rows) is selected, so the previously shown rows stay just
     * below. If the count did not grow, row 0 is selected.
     */
    private void updateAdapter(Cursor cursor, boolean hasMoreMessage) {
        if (adapter == null) {
            adapter = new ChatAdapter(getActivity(), cursor, members, this, target, chatType);
            messageList.setAdapter(adapter);
        } else {
            loadedCount = (adapter.getCursor() == null ? 0 : adapter.getCursor().getCount());
            ChatDatabase.getInstance(getActivity()).queryMessages(target, chatType, offset, page, cursorLoader);
            adapter.changeCursor(cursor);
        }

        if (cursor != null) {
            if (!hasMoreMessage) {
                messageList.setVerticalScrollBarEnabled(false);
                messageList.setSelection(adapter.getCount() - 1);
            } else {
                messageList.setSelection((cursor.getCount() - loadedCount) > 0 ? (cursor.getCount() - loadedCount - 1) : 0);
            }
            LogUtils.error("updateAdapter", "" + loadedCount);
        }
    }

    /**
     * 处理ACTION_MOVE事件
     */
    private boolean handleActionMove(View view, MotionEvent event) {
        // While recording, the pressed state and the overlay follow the finger: in the cancel area
        // it shows the cancel view (3), outside it the recording view (6). If the recorder already
        // stopped, the overlay is hidden (4).
        if (view == hold2TalkButton) {
            if (voiceRecorder.isRecording()) {
                if (isTouchInCancelArea(event.getRawX(), event.getRawY())) {
                    view.setPressed(false);
                    updateInputState(3);
                } else {
                    view.setPressed(true);
                    updateInputState(6);
                }
            } else {
                view.setPressed(false);
                updateInputState(4);
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 处理ACTION_UP事件
     */
    private boolean handleActionUp(View view, MotionEvent event) {
        // Always hides the overlay. A recording is stopped and kept only if the finger is lifted
        // outside the cancel area at least 1000 ms after touching down; every other case cancels
        // it. Example: down at 10,000 ms and up at 10,800 ms outside the cancel area gives 800 <
        // 1000, so a "too short" toast is shown and the recording is cancelled. Releasing inside
        // the cancel area cancels without a toast.
        view.setPressed(false);
        touchUpTime = System.currentTimeMillis();
        updateInputState(5);
        if (voiceRecorder.isRecording()) {
            //只有在非取消，并且录音时间大于1秒的情况下正常发送消息
            if (!isTouchInCancelArea(event.getRawX(), event.getRawY()) && touchUpTime - touchDownTime >= 1000) {
                voiceRecorder.stopRecording();
            } else {
                if (!isTouchInCancelArea(event.getRawX(), event.getRawY()) && touchUpTime - touchDownTime < 1000) {
                    TipUtil.showToast(getActivity(), getString(R.string.record_short), 2);
                }
                voiceRecorder.cancelRecording();
            }
            return true;
        } else {
            return true;
        }
    }


    /**
     * 初始化参数
     */
    private void loadArguments() {
        // Needs the views from initViews, so it may run only after onCreateView. Clearing
        // viewCreated first keeps later visibility changes from running it again.
        viewCreated = false;
        //获得单例
        voiceRecorder = VoiceRecorder.getInstance(getActivity());
        messageSender = XmppClient.getInstance();
        configManager = ChatRoomRepository.getInstance();
        //初始化聊天对象相关变量
        target = getArguments().getString("target");
        chatType = getArguments().getString("chat_type");
        nickname = getArguments().getString("nickname");
        roomInputType = getArguments().getInt("room_input_type");

        // The empty string concatenation turns the user id into text before the separator.
        sessionKey = BusinessManager.getCurrentUserId() + "" + "|" + target;

        // An absent "room_input_type" argument reads as 0, which selects the voice layout.
        if (roomInputType == 1) {
            inputEdit.setVisibility(View.VISIBLE);
            hold2TalkButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            voiceToggle.setVisibility(View.GONE);
            keyboardToggle.setVisibility(View.VISIBLE);
        } else {
            inputEdit.setVisibility(View.GONE);
            hold2TalkButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            voiceToggle.setVisibility(View.VISIBLE);
            keyboardToggle.setVisibility(View.GONE);
        }

        // A private chat has exactly two members: index 0 is the peer from the "members"
        // parcelable and index 1 is the current user, built with a full JID.
        if (chatType.equals("private")) {
            members = new ChattingUser[2];
            //设置对方
            members[0] = (ChattingUser) getArguments().getParcelable("members");
            LogUtils.error("CHAT_TYPE_PRIVATE", "nickname:" + members[0].nickname);
            //设置自己
            ChattingUser user = new ChattingUser();
            user.jid = JidUtils.toFullJid(BusinessManager.getCurrentUser().jid);
            user.nickname = BusinessManager.getCurrentUser().name;
            members[1] = user;
        } else {
            // For groups, members stays null when no "members" array was passed; the log line
            // below reports both counts.
            Parcelable[] parcelables = getArguments().getParcelableArray("members");
            if(parcelables != null){
                members = new ChattingUser[parcelables.length];
                for (int i=0; i<parcelables.length; i++) {
                    members[i] = (ChattingUser) parcelables[i];
                }
            }

            LogUtils.error("initValue", "parcelables:" +
                    (parcelables == null ? "null" : parcelables.length) + " members:" +
                    (members == null ? "null" : members.length) );
        }

        //目标变化更新当前用户标识
        ((CswApp) getActivity().getApplication()).setOpenChatTarget(target);
        // The application records which chat is open; onDestroy resets it to an empty string.
        messageDatabase = ChatDatabase.getInstance(getActivity());

        // If the fragment is detached, or getLoaderManager or the chat setup throws
        // IllegalStateException, the edit box stays disabled and the hold-to-talk listener is
        // never registered.
        try {
            if (!isDetached()) {
                //立即加载数据库消息记录
                getLoaderManager().initLoader(0, null, this);
                if (chatType.equals("group")) {
                    //初始化多用户群聊天接口
                    groupChat = messageSender.joinRoom(target);
                } else if (chatType.equals("private")) {
                    //初始化单聊聊天接口
                    this.privateChat = messageSender.createChat(target);
                }
                inputEdit.setEnabled(true);
                hold2TalkButton.setOnTouchListener(this);//语音按钮开启监听
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.error("initValue", LogUtils.stackTraceToString(e));
        }
    }

    /**
     * 给各控件设置监听器
     */
    private void bindListeners() {
        //下拉加载数据监听器
        refreshLayout.setOnRefreshListener(new ChatFragmentRefreshListener(this));
        //消息列表滑动监听器
        messageList.setOnScrollListener(new ScrollListener(this));
        //按钮点击监听器
        voiceToggle.setOnClickListener(this);
        keyboardToggle.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        scrollDownBox.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
    }

    /**
     * Direction is chosen by whether the text box is visible. Going to voice mode needs
     * RECORD_AUDIO; without it the method only asks and returns, and onPermissionsGranted calls it
     * again once the permission is granted. Going back to text mode shows the keyboard.
     */
    private void toggleVoiceMode() {
        if (inputEdit.getVisibility() == View.VISIBLE) {
            //切换到说话模式,先判断权限
            String[] permissions = {
                    Manifest.permission.RECORD_AUDIO
            };

            if(!EasyPermissions.hasPermissions(getContext(), permissions)){
                requestRecordPermission();
                return;
            }
            inputEdit.setVisibility(View.GONE);
            hold2TalkButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            voiceToggle.setVisibility(View.VISIBLE);
            keyboardToggle.setVisibility(View.GONE);
            roomInputType = 2;//语音
            setKeyboardVisible(false);
        } else {
            inputEdit.setVisibility(View.VISIBLE);
            hold2TalkButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            voiceToggle.setVisibility(View.GONE);
            keyboardToggle.setVisibility(View.VISIBLE);
            roomInputType = 1;//文字
            setKeyboardVisible(true);
        }
    }

    /**
     * Deletes the character before the caret until TextLengthUtil measures at most 25. Editing the
     * Editable here makes Android call this watcher again for each change. Non-GBK characters are
     * then stripped, with a toast.
     */
    @Override
    public void afterTextChanged(Editable s) {
        while (TextLengthUtil.calcLength(s.toString()) > 25) {
            s.delete(inputEdit.getSelectionEnd() - 1, inputEdit.getSelectionEnd());
        }

        if (!BusinessManager.isGbkEncodable(s.toString())) {
            BusinessManager.deleteNonGbk(s);
            TipUtil.showToast(getActivity(), getActivity().getString(R.string.no_gbk_input), 2);
        }
    }

    /**
     * Re-creates the group room or private chat handle that sendMessage and onChatSelected send
     * through, using the same branches as loadArguments.
     */
    public void reinitChat() {
        //重新初始化聊天接口
        if (chatType.equals("group")) {
            //初始化多用户群聊天接口
            groupChat = messageSender.joinRoom(target);
        } else if (chatType.equals("private")) {
            //初始化单聊聊天接口
            this.privateChat = messageSender.createChat(target);
        }
    }

    /**
     * Reached through EasyPermissions after requestRecordPermission; the permission check in
     * toggleVoiceMode now passes and voice mode is switched on.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        toggleVoiceMode();
    }

    /**
     * The spinner is stopped even when the cursor is null; a null cursor leaves the list
     * unchanged.
     */
    public void onMessagesLoaded(Cursor adapterCursor, boolean hasMoreMessage) {
        //停止下拉刷新
        refreshLayout.setRefreshing(false);
        if (adapterCursor != null) {
            updateAdapter(adapterCursor, hasMoreMessage);
        }
    }

    /**
     * Sets offset to the current stored message count for this target and chat type before
     * building the loader, so the first query is based on the full history size.
     */
    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        //创建聊天记录加载器
        offset = messageDatabase.countMessages(target, chatType);
        cursorLoader = messageDatabase.loadCursor(target, chatType, offset);
        return cursorLoader;
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        //loader重置
        LogUtils.error("onLoaderReset", "onLoaderReset");
        updateAdapter(null, false);
    }

    /**
     * The refresh flag is read here, before onMessagesLoaded clears it. A pull-to-refresh load
     * counts as older history, which keeps the scroll position; any other load jumps to the
     * bottom.
     */
    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        //完成聊天记录加载，更新列表
        LogUtils.error("onLoadFinished", "onLoadFinished:" + (data == null));
        //判断是下拉刷新还是首次加载
        onMessagesLoaded(data, refreshLayout != null ? refreshLayout.isRefreshing() : false);
    }

    /**
     * 消息重发
     */
    @Override
    public void onChatSelected(ChatInfo info) {
        // Resends a stored message. The original message_id is kept so saveMessageBySender updates
        // the existing row instead of adding one. On failure the user is told to log in again and
        // the row is saved as SEND_FAILED.
        String messageId = info.message_id;
        info.send_status = ChatInfo.SENDING;
        try {
            if (chatType.equals("group")) {
                messageSender.sendGroupMessage(info, groupChat, this);
            } else {
                messageSender.sendPrivateMessage(info, privateChat, this);
            }
        } catch (Exception e) {
            TipUtil.showToast(getActivity(), getActivity().getString(R.string.send_msg_after_relogin), 2);
            info.send_status = ChatInfo.SEND_FAILED;
            e.printStackTrace();
            LogUtils.error("resend", LogUtils.stackTraceToString(e));
        }
        if (chatType.equals("private")) {
            messageDatabase.saveMessageBySender(info, messageId, target, "private");
        } else {
            messageDatabase.saveMessageBySender(info, messageId, target, "group");
        }
    }

    /**
     * 判断是否为当前聊天对象
     */
    public boolean isCurrentTarget(String tag) {
        // Compares against target, which loadArguments sets.
        return this.target.equals(tag);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Restarts paging at the newest page and re-queries through the existing loader.
     */
    public void reloadMessages() {
        offset = 0;
        page = 1;
        loadedCount = 0;
        ChatDatabase.getInstance(getActivity()).queryMessages(target, chatType, offset, page, cursorLoader);
    }

    /**
     * Acts only when shouldShowRequestPermissionRationale returns false for RECORD_AUDIO. It then
     * shows a non-cancelable StatusDialog of type 10 whose callback goes through
     * ChatRefreshCallback.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)){
            if (permissionDialog != null)
                permissionDialog = null;
            permissionDialog = new StatusDialog(getContext(), 10);
            permissionDialog.setCallback(new ChatRefreshCallback(this));
            permissionDialog.setCancelable(false);
            permissionDialog.show();
        }
    }

    public void hideKeyboard() {
        if (getActivity() != null && inputEdit != null) {
            KeyboardUtils.hideKeyboard(getActivity(), inputEdit);
        }
    }

    /**
     * Request code 100 matches openAppSettings. On return the permission is checked again and a
     * toast is shown if it is still missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                permissionDialog = null;
                if(!EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)){
                    TipUtil.showToast(getActivity(), "需要录音权限", 2);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == voiceToggle || v == keyboardToggle) {
            //点击了聊天发送区的切换语音和键盘按钮
            toggleVoiceMode();
        } else if (v == sendButton) {
            //点击了聊天发送区的发送信息按钮

            sendMessage(2, inputEdit.getText().toString(), 0);
        } else if (v == scrollDownBox || v == inputEdit) {
            // ALWAYS_SCROLL is used only for this jump to the last row; going back to NORMAL means
            // new rows again auto-scroll only when the list is already at the bottom.
            messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            messageList.setSelection(adapter.getCount() - 1);
            scrollDownBox.setVisibility(View.GONE);
            messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * viewCreated is set before anything else so that a setUserVisibleHint arriving later can run
     * loadArguments. If the fragment is already visible, loadArguments runs here instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewCreated = true;
        View v = inflater.inflate(R.layout.fragment_chat, null);
        initViews(v);
        bindListeners();

        if(this.getUserVisibleHint())
            loadArguments();

        return v;
    }

    /**
     * Saves the input mode to the "CSW" preferences under sessionKey and clears the open-chat
     * marker. Uses getActivity, so it assumes the activity is still attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.putValue(getActivity(), sessionKey, roomInputType, "CSW");
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        if (adapter != null) {
            adapter.clear();
        }
        ((CswApp) getActivity().getApplication()).setOpenChatTarget("");
    }

    /**
     * Builds a ChatInfo marked SEND_OK that carries the receipt's id and the receipt time parsed
     * from the stanza, which is cast to a Smack Message. That ChatInfo is then passed to
     * messageDatabase.removeMessage for this target and chat type.
     */
    @Override
    public void onReceiptReceived(String fromJid, String toJid, String receiptId, Stanza receipt) {
        LogUtils.error("onReceiptReceived", String.format("from:%s to:%s id:%s extension:%s",
                fromJid, toJid, receiptId, receipt.toString()));
        ChatInfo chatMessage = new ChatInfo();
        chatMessage.message_id = receiptId;//消息ID
        chatMessage.target = target;//聊天对象ID
        chatMessage.send_status = ChatInfo.SEND_OK;
        ChatInfo.parseReceiptsTime((org.jivesoftware.smack.packet.Message) receipt, chatMessage);
        //更新数据库与界面
        messageDatabase.removeMessage(chatMessage, chatMessage.target, chatType);
    }

    /**
     * Forwards the answer to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied; code 101 comes from requestRecordPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Marks this chat's messages read on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        ChatDatabase.getInstance(getActivity()).markAllRead(target, chatType);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only DOWN, UP and MOVE are handled; every other action returns false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return handleActionDown(view, event);
            case MotionEvent.ACTION_UP:
                return handleActionUp(view, event);
            case MotionEvent.ACTION_MOVE:
                return handleActionMove(view, event);
            default:
                return false;
        }
    }


    /**
     * Runs loadArguments only after onCreateView, because it writes to the views; until then,
     * onCreateView checks visibility itself.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if(visible && viewCreated){
            loadArguments();
        }
    }

    /**
     * The id that startRecord returns is kept in recordFileId, which sendMessage stores as the
     * AUDIO message's fileID.
     */
    final void startVoiceRecord() {
        // 启动录音并记录录音文件ID
        recordFileId = voiceRecorder.startRecord(
                ChatSessionHelper.generateFileId(), target,
                sendCallback);
    }

    /**
     * Only initializes the audio recorder, with a ChatFragmentVoiceListener as its listener.
     */
    private void startTouchRecording() {
        voiceRecorder.initAudioRecord(new ChatFragmentVoiceListener(this));
    }

    private void requestRecordPermission(){
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO
        };
        // EasyPermissions 3 asks only for AndroidX fragments: this support fragment asks itself,
        // and onRequestPermissionsResult hands the answer to EasyPermissions as before.
        requestPermissions(permissions, 101);
    }

    /**
     * API 9 and later open the standard application details settings for this package; older
     * releases use the settings app's InstalledAppDetails screen. Request code 100 brings the user
     * back to onActivityResult, where the permission is checked again.
     */
    final void openAppSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    getContext().getPackageName());
        }
        startActivityForResult(intent, 100);
    }
}
