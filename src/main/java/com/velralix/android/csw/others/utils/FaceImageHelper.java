/*
 * Holds the static state of the avatar picking flow. A picker call stores the calling activity and
 * ImageView and then passes request code 10 or 11, together with galleryCallback, to
 * cn.finalteam.galleryfinal.g. GalleryResultCallback, FaceCheckCallback and
 * FaceUpdateResultHandler later read activity, avatarView, bitmap and dialog from here. A picker
 * call therefore has to come before those callbacks run, and only one flow can be in progress,
 * since a new call overwrites the shared fields.
 */
package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

/**
 * 头像工具类
 */

public class FaceImageHelper {
    /**
     * Shared loading dialog that uploadFaceImage sets and that FaceCheckCallback and
     * FaceUpdateResultHandler cancel.
     */
    static Dialog dialog;
    public static Activity activity;         // 存放调用者
    public static ImageView avatarView;
    /**
     * The SD card path is read once, when the class loads.
     */
    public static String uploadDir = BitmapUtils.getSdCardPath() + "/csw/uploadImage";
    public static String cameraDir = BitmapUtils.getSdCardPath() + "/csw/cameraImage";
    public static String uploadName = "uploadImage";
    public static String cameraName = "cameraImage";
    /**
     * Scaled picked image, set by GalleryResultCallback and shown in avatarView by
     * FaceUpdateResultHandler after a successful update.
     */
    static Bitmap bitmap;

    /**
     * 相册和拍照的结果回调
     */
    public static cn.finalteam.galleryfinal.h galleryCallback = new GalleryResultCallback();

    public static void showGalleryPicker(Activity activity, ImageView avatarView) {
        LogUtils.error("showDepotByGalleryFinal", "showDepotByGalleryFinal call");
        FaceImageHelper.activity = activity;
        FaceImageHelper.avatarView = avatarView;
        // Request code 10 is the value GalleryResultCallback switches on for this path.
        cn.finalteam.galleryfinal.g.a(10, galleryCallback);
    }

    /**
     * 使用拍照
     */
    public static void showCameraPicker(Activity activity, ImageView avatarView) {
        LogUtils.error("showCameraByGalleryFinal", "showCameraByGalleryFinal call");
        FaceImageHelper.activity = activity;
        FaceImageHelper.avatarView = avatarView;
        // Request code 11 is the other value GalleryResultCallback switches on.
        cn.finalteam.galleryfinal.g.b(11, galleryCallback);
    }

    static void uploadFaceImage(String uploadImagePath, final UserInfor userInfor) {
        // The static dialog is cancelled later by FaceCheckCallback or FaceUpdateResultHandler. userInfor
        // must not be null.
        dialog = LoadingDialogs.createLoadingDialog(activity);
        dialog.show();
        BusinessManager.uploadFaceImage(userInfor.ID, uploadImagePath, new FaceCheckCallback(userInfor));

    }
}
