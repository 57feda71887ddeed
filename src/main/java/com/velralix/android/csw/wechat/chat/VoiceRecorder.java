/*
 * Records microphone audio with AudioRecord, encodes it with AmrnbEncode on a RecordThread and
 * writes it to a per-user file on external storage, passing each written chunk to a
 * RecordCallback. initAudioRecord must run before startRecord, and again after every stop or
 * cancel, because both of those release the AudioRecord and set it to null. The volatile recording
 * and cancelled flags end the writer loop. The AudioRecord is read and released only under the
 * instance lock.
 */
package com.velralix.android.csw.wechat.chat;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.CryptoUtils;
import com.velralix.android.csw.others.utils.FileUtils;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.wechat.callback.AmplitudeListener;
import com.velralix.android.csw.wechat.callback.RecordCallback;
import com.velralix.android.csw.wechat.callback.RecordInitCallback;
import com.velralix.android.csw.wechat.util.JidUtils;
import com.xtc.amr_nb.AmrnbEncode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder {

    private static VoiceRecorder instance;

    private AmplitudeListener amplitudeListener;

    /**
     * Treats the buffer as little-endian 16-bit samples and folds values at or above 0x8000 to
     * 0xffff minus the value. It then averages over readSize/2 samples and returns 10·log10(1 +
     * average). Example: readSize 4 holding 100 and 0xFF9C gives 100 + 99 = 199, an average of
     * 199/4/2 = 24.875, so about 14.1.
     */
    private double calculateVolume(byte[] buffer, int readSize) {
        double sum = 0;
        // Covers the negative error codes from AudioRecord.read, since the caller computes the
        // volume before it checks the length.
        if (readSize <= 0) {
            return 0;
        }
        for (int i = 0; i + 1 < readSize; i += 2) {
            int v1 = buffer[i] & 0xFF;
            int v2 = buffer[i + 1] & 0xFF;
            int temp = v1 + (v2 << 8);// 小端
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            sum += Math.abs(temp);
        }
        double alpha = (sum / readSize) / 2;
        double loudness = 10 * Math.log10(1 + alpha);
        return loudness;
    }

    private volatile boolean recording;
    private Context context;
    private AudioRecord audioRecord;
    private int encoderHandle = 0;
    private int bufferSize;
    private String targetId;
    private volatile boolean cancelled = false;

    private VoiceRecorder(Context context) {
        this.context = context;
    }

    public static VoiceRecorder getInstance(Context context) {
        if(instance == null) {
            instance = new VoiceRecorder(context);
        }
        return instance;
    }

    private String pathFormat = "/csw/weichat/%s/voice/";
    private String filePath;

    private String buildFilePath(String targetId, String userId) {

        return Environment.getExternalStorageDirectory().toString()
                + String.format(pathFormat, CryptoUtils.md5(JidUtils.stripDomain(userId))) + targetId;
    }

    private void startRecording(RecordCallback callback) {
        tryStartRecording(callback);
    }

    /**
     * Sets both flags before starting so that the writer loop will run. If
     * AudioRecord.startRecording blocks for more than 300 ms, onError is reported and recording
     * stops. The encoder is initialised before the thread starts because the loop encodes with
     * encoderHandle. An IllegalStateException releases and drops the AudioRecord and reports
     * onError.
     */
    private boolean tryStartRecording(RecordCallback callback) {
        try {
            cancelled = false;
            recording = true;
            long startTime = System.currentTimeMillis();
            audioRecord.startRecording();

            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 300) {
                callback.onError(null);
                stopRecording();
                return false;
            }
            initEncoder();
            RecordThread thread = new RecordThread(this, callback);
            thread.start();
            callback.onStart();
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            recording = false;
            audioRecord.release();
            audioRecord = null;
            callback.onError(null);
            return false;
        }
    }

    /**
     * Runs on the RecordThread. After the header, each 320-byte PCM read is encoded into the
     * 13-byte output buffer and gathered in a 650-byte buffer. That buffer is written and handed
     * to onData when nearly full. onData's third argument is 1 for intermediate chunks, 2 for the
     * final one and 3 for a cancel, and the fourth is the file length so far. IO errors report
     * onError, and the stream is closed in finally.
     */
    final void writeAmrFile(RecordCallback callback) {
        FileOutputStream fos = null;
        try {
            LogUtils.error("saveRawData", "Extend buffer to " + bufferSize);

            byte[] inputBuffer = new byte[320];
            byte[] outputBuffer = new byte[13];
            byte[] buffer = new byte[650];

            int pos = 0;
            int pcmSize = 0;
            int lastProgress = 0;
            // Chunk counter for onData: 1 for the header, then incremented before each later
            // chunk.
            int index = 1;
            File targetFile = new File(filePath);
            if (!targetFile.exists()) {
                targetFile.createNewFile();

            }

            fos = new FileOutputStream(targetFile);
            //头文件专属
            byte[] AMRNBHeader = new byte[]{0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};
            fos.write(AMRNBHeader);
            callback.onData(AMRNBHeader, index, 1, 0);
            while(recording && !cancelled) {
                int length;
                // Reading under the lock means stop or cancel cannot release the AudioRecord
                // mid-read; a null here means it was already released.
                synchronized (this) {
                    if (audioRecord == null) {
                        break;
                    }
                    length = audioRecord.read(inputBuffer, 0, inputBuffer.length);
                }

                if (null != amplitudeListener) {

                    amplitudeListener.onAmplitude(calculateVolume(inputBuffer, length));
                }
                if(AudioRecord.ERROR_INVALID_OPERATION != length) {
                    int outLength = AmrnbEncode.encode(encoderHandle, 0, inputBuffer, outputBuffer, 0);
                    pcmSize += outLength;
                    System.arraycopy(outputBuffer, 0, buffer, pos, outLength);
                    pos += outLength;

                    // Hard cap at 10 × 650 = 6500 encoded bytes. Recording stops, the partial
                    // buffer is written, and it is sent as the final chunk (state 2) before the
                    // loop exits.
                    if (pcmSize >= buffer.length * 10) {
                        stopRecording();
                        callback.onReachMaxLength();
                        fos.write(buffer, 0, pos);
                        index++;
                        callback.onData(buffer, index, 2, targetFile.length());
                        break;
                    } else if (pcmSize >= buffer.length * 5) {
                        // From 3250 bytes on, the remaining whole buffers are counted down; for
                        // example, pcmSize 5200 gives (6500 − 5200) / 650 = 2.
                        int progress = (buffer.length * 10 - pcmSize) / buffer.length;
                        if (lastProgress != progress) {
                            callback.onCountdown(progress);
                            lastProgress = progress;
                        }
                    }

                    // Flushes once pos reaches 649 or more. With 13-byte frames that happens after
                    // 50 frames, at pos 650, and a fresh buffer follows.
                    if (pos >= buffer.length - 1) {
                        LogUtils.error("continue", "continue:" + recording);
                        fos.write(buffer, 0, pos);
                        index++;
                        callback.onData(buffer, index, 1, targetFile.length());
                        buffer = new byte[650];
                        pos = 0;
                    }
                }

            }

            //如果点击了取消按钮则单独发一条name：null,state:3
            if(cancelled) {
                // A cancel discards the file and resets the flag for the next recording. onData
                // then gets null with state 3, followed by onCancel.
                targetFile.delete();
                cancelled = false;
                callback.onData(null, index + 1, 3, 0);
                callback.onCancel();
            }
            else if(pcmSize < buffer.length * 10 ) {
                // A normal stop below the cap trims the last partial buffer and sends it as the
                // final chunk with state 2.
                LogUtils.error("remain", "remain");
                byte[] remain = null;
                // keep only the leading frames that still start with the expected header byte
                for(int i = 0; i < buffer.length; i += 13) {

                    // Slots are 13 bytes apart. Example: two frames written (pos 26) leave
                    // buffer[26] at 0, so remain holds 26 bytes. Right after a flush the buffer is
                    // fresh zeros, which gives an empty array. If all 50 slots begin with 4,
                    // remain stays null and the final chunk is null.
                    if(buffer[i] != 4) {

                        remain = new byte[i];
                        pcmSize += remain.length;
                        System.arraycopy(buffer, 0, remain, 0, remain.length);
                        break;
                    }
                }
                if(remain != null) {
                    fos.write(remain, 0, remain.length);
                    callback.onData(remain, index + 1, 2, targetFile.length());
                }else {
                    callback.onData(null, index + 1, 2, targetFile.length());
                }
            }

        }  catch (FileNotFoundException e) {
            callback.onError(null);
            e.printStackTrace();
        } catch (IOException e) {
            callback.onError(null);
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    private void initEncoder() {
        encoderHandle = AmrnbEncode.init(0);
    }

    /**
     * Returns the per-user voice directory, creating it when missing. It returns null after a
     * toast when getAvailableSpaceMb reports under 100, when storage is read-only, or when storage
     * is absent. The space check runs first.
     */
    public String prepareVoiceDir(String userId) {
        String resultPath = null;
        String status = Environment.getExternalStorageState();
        if(FileUtils.getAvailableSpaceMb() < 100) {

            TipUtil.showToast(context, context.getString(R.string.not_enough_space), 2);
        } else if (status.equals(Environment.MEDIA_MOUNTED)) { //如果外部储存可用
            String path = String.format(pathFormat, CryptoUtils.md5(JidUtils.stripDomain(userId)));
            resultPath = Environment.getExternalStorageDirectory() + path;
            File dir = new File(resultPath);
            if (!dir.exists()) //检查是否存在该路径
                dir.mkdirs();
        } else if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {

            TipUtil.showToast(context, context.getString(R.string.chat_sdcard_within_reading), 2);
        } else {

            TipUtil.showToast(context, context.getString(R.string.chat_sdcard_not_exist), 2);
        }
        return resultPath;
    }

    /**
     * Returns the file path, or null after onError when the directory cannot be prepared. A
     * non-null return does not mean recording started, because startRecording can still report
     * onError.
     */
    public String startRecord(String targetId, String userId, RecordCallback callback) {
        this.targetId = targetId;
        if(prepareVoiceDir(userId) == null) {

            callback.onError(null);
            return null;
        }
        filePath = buildFilePath(targetId, userId);
        LogUtils.error("weichat", filePath);
        startRecording(callback);
        return filePath;
    }

    //设置接口，判断初始化指令是否成功
    public void initAudioRecord(RecordInitCallback callback) {
        try {
            bufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);//SAMPLE_RATE_8K
            if (audioRecord == null || (audioRecord.getState()) != AudioRecord.STATE_INITIALIZED) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, 16, 2, bufferSize);//SAMPLE_RATE_8K
                callback.onSuccess();
            } else {
                callback.onSuccess();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    public void setAmplitudeListener(AmplitudeListener amplitudeListener) {

        this.amplitudeListener = amplitudeListener;
    }

    /**
     * Reflects the AudioRecord's own state rather than the recording flag, so it is false once the
     * recorder is released.
     */
    public boolean isRecording(){
        return audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    /**
     * Clears the flag first so the writer loop ends, then releases the AudioRecord under the
     * loop's lock. The writer still finishes the file, and a second call does nothing.
     */
    public void stopRecording() {

        recording = false;
        synchronized (this) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    /**
     * Same release as stopRecording, but it sets cancelled first, so the writer deletes the file
     * and reports a cancel instead.
     */
    public void cancelRecording() {

        Log.e("cancle", "cancel");
        cancelled = true;
        recording = false;
        synchronized (this) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

}
