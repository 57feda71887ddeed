/*
 * Receives picker results for FaceImageHelper's request codes 10 and 11; both reach the same code
 * because case 10 falls through. Only the first selected entry is used, and an empty list is
 * ignored. The file is decoded, scaled against the activity, saved under uploadDir/uploadName and
 * attached to the current user if one exists. The caller's activity type then decides the next
 * step: HomeActivity starts an upload, while SetNearbyTelActivity and BabyInfoActivity only
 * receive the bitmap and a flag and update the avatar view. Any other activity gets the save and
 * nothing more.
 */
package com.velralix.android.csw.others.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.ui.activity.BabyInfoActivity;
import com.velralix.android.csw.ui.activity.HomeActivity;
import com.velralix.android.csw.ui.activity.SetNearbyTelActivity;

import java.util.List;

/**
 * The a(int, String) overload has an empty body.
 */
final class GalleryResultCallback implements cn.finalteam.galleryfinal.h {
    @Override
    public void a(int i, String s) {

    }

    @Override
    public void a(int i, List<cn.finalteam.galleryfinal.a.b_2> list) {
        if (list.size() > 0) {
            switch (i) {
                case 10: {//相册照片
                }
                case 11: {//拍照
                    // a() on the first entry supplies the file path that BitmapFactory.decodeFile
                    // reads.
                    Bitmap b = BitmapFactory.decodeFile(list.get(0).a());
                    FaceImageHelper.bitmap = BitmapUtils.scaleBitmap(FaceImageHelper.activity,b);
                    BitmapUtils.saveBitmap(FaceImageHelper.uploadDir, FaceImageHelper.bitmap, FaceImageHelper.uploadName);
                    UserInfor userInfor = BusinessManager.getCurrentUser();
                    if(userInfor != null)
                        userInfor.setFaceImage(FaceImageHelper.bitmap);
                    // The upload path below appends ".png" to the saved file's directory and name.
                    if(FaceImageHelper.activity instanceof HomeActivity) { //自己的头像
                        FaceImageHelper.uploadFaceImage(FaceImageHelper.uploadDir + "/" + FaceImageHelper.uploadName + ".png", userInfor);
                    }
                    else if(FaceImageHelper.activity instanceof SetNearbyTelActivity) { //成员图像
                        ((SetNearbyTelActivity) FaceImageHelper.activity).isSelf = true;
                        ((SetNearbyTelActivity) FaceImageHelper.activity).avatarBitmap = FaceImageHelper.bitmap;
                        FaceImageHelper.avatarView.setImageBitmap(FaceImageHelper.bitmap);
                    }
                    else if(FaceImageHelper.activity instanceof BabyInfoActivity) { //个人资料
                        ((BabyInfoActivity) FaceImageHelper.activity).faceChanged = true;
                        ((BabyInfoActivity) FaceImageHelper.activity).faceBitmap = FaceImageHelper.bitmap;
                        FaceImageHelper.avatarView.setImageBitmap(FaceImageHelper.bitmap);
                    }
                }
                break;
            }
        }
    }
}
