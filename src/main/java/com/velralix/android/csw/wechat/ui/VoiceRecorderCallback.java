package com.velralix.android.csw.wechat.ui;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.wechat.callback.RecordCallback;

class VoiceRecorderCallback implements RecordCallback {
	final ChatFragment chatFragment;

	VoiceRecorderCallback(ChatFragment chatFragment) {
		this.chatFragment = chatFragment;
	}

	@Override
	public void onData(byte[] voiceData, int voiceFileId, int recordTime,
			long seconds) {
		// The recording is stored on the fragment before the upload is started with its duration.
		chatFragment.fillVoiceData(voiceData, voiceFileId, recordTime);
		chatFragment.startUpload(seconds);
	}

	/**
	 * 录音失败
	 */
	@Override
	public void onError(String info) {
		LogUtils.error("startRecorder", "onFailed");
		TipUtil.showToast(chatFragment.getActivity(),
				chatFragment.getString(R.string.voice_record_failed),
				2);
		chatFragment.updateInputState(4);
	}

	/**
	 * 倒计时
	 */
	@Override
	public void onCountdown(int recordSeconds) {
		LogUtils.error("倒计时", recordSeconds + "s");
		chatFragment.sendUiMessage(recordSeconds);
	}

	@Override
	public void onStart() {
		// The volume listener is attached only after the state is set to 2, once recording has
		// started.
		chatFragment.updateInputState(2);
		// 设置音量大小监听器
		chatFragment.voiceRecorder.setAmplitudeListener(new VolumeListener(chatFragment));
	}

	@Override
	public void onRecordInitFailed() {
		// Unlike the other callbacks, the state reset is posted to the UI thread rather than
		// called directly.
		chatFragment.getActivity().runOnUiThread(
				new ResetStateRunnable(this));
	}

	@Override
	public void onReachMaxLength() {
		// Goes through the same message path as the countdown; -1 cannot be a seconds count.
		chatFragment.sendUiMessage(-1);
	}

	@Override
	public void onProgress(int vol) {
		// The volume reaches the screen through the amplitude listener set in onStart.
	}

	@Override
	public void onComplete() {
		// The last chunk arrives through onData with state 2.
	}

	@Override
	public void onCancel() {
		// The recording layer is already hidden on touch up; the cancel chunk went out through
		// onData with state 3.
	}
}
