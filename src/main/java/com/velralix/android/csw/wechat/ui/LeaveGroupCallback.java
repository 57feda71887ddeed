package com.velralix.android.csw.wechat.ui;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.TwoButtonDialog;
import com.velralix.android.csw.wechat.chat.ChatDatabase;
import com.velralix.android.csw.wechat.util.JidUtils;
import com.velralix.android.csw.wechat.util.VoiceFileCleaner;

/**
 * On confirm, clears the history of the chat named by the intent's "target". It deletes the messages
 * using the domain-stripped JID and type "private", deletes the voice files, and reloads the
 * open fragment.
 */
class LeaveGroupCallback implements ResultCallback {
    private final ChatDetailActivity activity;
    private final TwoButtonDialog dialog;

    LeaveGroupCallback(ChatDetailActivity activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Boolean status, Object data) {
        if (status) {
            String jid = activity.getIntent().getStringExtra("target");
            ChatDatabase.getInstance(activity).clearHistory(JidUtils.stripDomain(jid), "private");
            VoiceFileCleaner.deleteVoiceFiles(JidUtils.stripDomain(jid));
            // The fragment may be null. The database and voice files are cleared either way.
            if (activity.chatFragment != null) {
                activity.chatFragment.reloadMessages();
            }
            TipUtil.showToast(activity, activity.getString(R.string.clear_his_ok), 1);
            dialog.cancel();
        }
    }
}
