/*
 * Background loop that sends CommManager's commands one at a time over the shared connection and
 * waits for each reply. currentCommand takes priority over the head of pendingCommands, and an
 * empty queue may get a heartbeat. With nothing to send, the connection is closed. The loop runs
 * until CommManager.closing is set, then clears that flag.
 */
package com.velralix.android.csw.comm;

import android.os.SystemClock;

import com.velralix.android.csw.others.utils.LogUtils;

class SendThread extends Thread {
	@Override
	public void run() {
		super.run();
		long nextTime = 0;
		boolean success, inProgress = false;
		int retryCount = 0;
		for (; !CommManager.closing;) {
			// 无网络
			if (!CommManager.networkAvailable) {
				SystemClock.sleep(500);
				continue;
			}
			Command cmd = null;
			// An in-progress command is sent at once, and its failure does not advance the
			// backoff; only queued commands raise retryCount and nextTime.
			if (CommManager.currentCommand != null) {
				cmd = CommManager.currentCommand;
				inProgress = true;
			} else {
				if (CommManager.pendingCommands.size() == 0
						&& CommManager.shouldHeartbeat()) {
					CommManager.sendHeartbeat();
				}
				if (CommManager.pendingCommands.size() > 0) {
					if (retryCount == 0
							|| SystemClock.elapsedRealtime() >= nextTime) {
						cmd = CommManager.pendingCommands.get(0);
						inProgress = false;
					}
				}
			}
			// 无具体动作
			if (cmd == null) {
				if (CommManager.connection.isConnected()) {
					CommManager.connection.close();
				}
				SystemClock.sleep(100);
				continue;
			}
			success = false;
			byte i = 0;
			for (; !CommManager.closing;) {
				++i;
				// 重试次数
				if (i > cmd.retryCount || !CommManager.networkAvailable) {
					CommManager.finishPending(cmd, (byte) -1);
					if (!inProgress) {
						++retryCount;
						nextTime = CommManager.computeRetryTime(retryCount);
					}
					break;
				}
				if (!CommManager.connection.isConnected()) {
					if (!CommManager.connection.connect(CommManager.serverHost,
							CommManager.serverPort)) {
						LogUtils.error(CommManager.TAG, "连接服务器失败");
						continue;
					}
				}
				LogUtils.info(CommManager.TAG, "send cmd:" + cmd.description);
				if (!CommManager.connection.send(cmd.data)) {
					LogUtils.error(CommManager.TAG, "发送数据失败");
					continue;
				}
				// 接收缓存
				long lStartTime = SystemClock.elapsedRealtime() / 1000;
				SystemClock.sleep(20);
				for (; !CommManager.closing;) {
					// A negative result closes the connection and ends this attempt. A positive
					// length copies that many bytes of recvBuffer and dispatches them. A result of
					// 0 keeps polling, with no sleep, until timeoutSeconds is exceeded.
					int len = CommManager.checkIntegrity();
					if (len < 0) {
						CommManager.connection.close();
						LogUtils.error(CommManager.TAG, "接收数据错误，错误码：" + len);
						break;// 结束等待数据
					} else if ( len > 0) {
						byte[] bytes = new byte[len];
						for (int j = 0; j < len; j++) {
							bytes[j] = CommManager.recvBuffer[j];
						}
						CommManager.dispatchPacket(cmd, bytes);
						success = true;
						retryCount = 0;
						nextTime = 0;
						break;// 结束等待数据
					}
					int useTime = (int) (SystemClock.elapsedRealtime() / 1000 - lStartTime);
					LogUtils.error(CommManager.TAG, "用时：" + useTime + ",超时时间："
							+ cmd.timeoutSeconds);
					if (useTime > cmd.timeoutSeconds) {
						LogUtils.error(CommManager.TAG, "接收数据错误超时！");
						break;// 结束等待
					}
				}
				if (success)
					break;// 结束指令重试
			}
		}
		CommManager.closing = false;
	}
}
