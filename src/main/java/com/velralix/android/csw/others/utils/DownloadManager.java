/*
 * Keeps one OkHttp client and starts asynchronous downloads into the image directory, with repeats
 * blocked by file name. downloadFile records the name in pendingUrls, and DownloadCallback removes
 * it when the call ends. isDownloading reports whether a name is still listed.
 */
package com.velralix.android.csw.others.utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownloadManager {
    private static DownloadManager instance;
    // synchronizedList locks on the list itself, so downloadFile's check-then-add can hold the same lock.
    List<String> pendingUrls = Collections.synchronizedList(new LinkedList<String>());
    private OkHttpClient httpClient;
    String cachePath;
    private String serverUrl;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        httpClient = new OkHttpClient.Builder().build();
        cachePath = FileUtils.getImageDir();
        serverUrl = FileUtils.getVoiceDir();
    }

    /**
     * Returns at once, because the request runs on OkHttp's threads; a name that is already
     * pending is ignored even if its url differs.
     */
    public void downloadFile(String url, final String fileName) {
        synchronized (pendingUrls) {
            if (pendingUrls.contains(fileName)) {
                return;
            }
            pendingUrls.add(fileName);
        }
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new DownloadCallback(this, fileName));
    }

    public boolean isDownloading(String fileName) {
        return pendingUrls.contains(fileName);
    }
}
