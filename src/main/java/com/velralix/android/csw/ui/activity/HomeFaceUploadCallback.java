/*
 * Handles a true flag carrying an Integer face id. It rebuilds the circular portrait bitmap for
 * the logged-in user and resends the user's profile with that face id through BusinessManager.
 * HomeUpdateHandler receives the reply, and ResultHandler is given the loading dialog shown just
 * before.
 */
package com.velralix.android.csw.ui.activity;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

class HomeFaceUploadCallback implements com.velralix.android.csw.ui.callback.ResultCallback{
    final HomeActivity activity;

    HomeFaceUploadCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        if (result) {
            int newFaceId = (Integer) param;
            // With no logged-in user, nothing is redrawn or sent.
            UserInfor loginUser = BusinessManager.getCurrentUser();

            if (loginUser != null) {
                // The cached bitmap for the id is used when present. Otherwise the head_icon
                // drawable is used, so the portrait always shows something before it is cropped to
                // a circle.
                activity.portraitBitmap = CswDataFacade.getCachedBitmap(newFaceId);

                if (activity.portraitBitmap == null) {
                    activity.portraitBitmap = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.head_icon));
                }

                activity.portraitBitmap = BitmapUtils.toCircle(activity.portraitBitmap);
                loginUser.setFaceImage(activity.portraitBitmap);

                // 显示加载框
                activity.loadingDialog = LoadingDialogs.createLoadingDialog(activity);
                // The other profile fields are resent as they are on the current user; only the
                // face id changes.
                activity.loadingDialog.show();

                // 更新用户信息
                ResultHandler.handleResult(null, activity, activity.loadingDialog,
                        BusinessManager.sendUserInfor(new HomeUpdateHandler(activity), loginUser.sex, loginUser.name, loginUser.birdth,
                        loginUser.email, newFaceId));
            }
        }
    }
}
