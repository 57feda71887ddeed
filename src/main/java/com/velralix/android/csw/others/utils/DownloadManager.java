package com.velralix.android.csw.others.utils;

import java.util.LinkedList;

public class DownloadManager {
    private static DownloadManager instance;
    LinkedList<String> pendingUrls = new LinkedList<>();
    private b.ay httpClient;
    String cachePath;
    private String serverUrl;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        httpClient = new b.ba().b();
        cachePath = FileUtils.getImageDir();
        serverUrl = FileUtils.getVoiceDir();
    }

    public void downloadFile(String url, final String fileName) {
        if (!pendingUrls.contains(fileName)) {
            pendingUrls.add(fileName);
            b.bg request = new b.bi().a(url).a();
            httpClient.a(request).a(new DownloadCallback(this, fileName));
        }
    }

    public boolean isDownloading(String fileName) {
        return pendingUrls.contains(fileName);
    }
}
