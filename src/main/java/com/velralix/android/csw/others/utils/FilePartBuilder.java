/*
 * Builds a multipart form part from a file path. The field name comes from the caller, the file
 * name comes from the path's last segment, and the content type is multipart/form-data. OkHttp
 * reads the file only when the body is written, so a missing path fails then rather than here.
 */
package com.velralix.android.csw.others.utils;

import android.support.annotation.NonNull;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 这个公用类可以用来打包，指定名称的File
 *
 */
public class FilePartBuilder {

    /**
     * 创建明确名称文件块
     */
    @NonNull
    public static MultipartBody.Part createFilePart(String name, String path) {
        File logFile = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
        return MultipartBody.Part.createFormData(name, logFile.getName(), requestBody);
    }

}
