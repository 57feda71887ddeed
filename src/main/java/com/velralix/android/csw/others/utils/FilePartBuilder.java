package com.velralix.android.csw.others.utils;

import android.support.annotation.NonNull;

import java.io.File;

/**
 * 这个公用类可以用来打包，指定名称的File
 *
 */
public class FilePartBuilder {

    /**
     * 创建明确名称文件块
     */
    @NonNull
    public static b.ax createFilePart(String name, String path) {
        // Only the last segment of path is passed on as the file name. The file's existence is not
        // checked here.
        File logFile = new File(path);
        b.bj requestBody = b.bj.create(b.au.a("multipart/form-data"), logFile);
        return b.ax.a(name, logFile.getName(), requestBody);
    }

}
