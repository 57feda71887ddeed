/*
 * Handles a face-comparison result for the pending baby. On success it stores the result as faceId
 * and saves the baby, replying through pendingHandler. On failure it sends message 292 with arg1 1
 * and the error text, if a handler is set.
 */
package com.velralix.android.csw.api;

import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.CommManager;
import com.velralix.android.csw.ui.callback.TimedResultListener;

/**
 * Description: 人脸比对结果回调<br>
 * <p/>
 */
final class FaceResultCallback implements TimedResultListener {

    @Override
    public void onTimedResult(boolean success, long result, Object userData) {
        if (success) {
            BusinessManager.pendingBaby.faceId = result;
            CommManager.saveBaby(BusinessManager.pendingHandler, BusinessManager.pendingBaby);
        } else if (BusinessManager.pendingHandler != null) {
            Message msg = BusinessManager.pendingHandler.obtainMessage(292, 1, 0,
                    BusinessManager.context.getResources().getString(R.string.error_create_face));
            BusinessManager.pendingHandler.sendMessage(msg);
        }
        // Both pending fields are cleared on every result, so each pending request gets only one
        // result.
        BusinessManager.pendingHandler = null;
        BusinessManager.pendingBaby = null;
    }

}
