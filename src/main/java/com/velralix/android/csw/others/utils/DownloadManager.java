package com.velralix.android.csw.others.utils;

import java.util.LinkedList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownloadManager {
    private static DownloadManager instance;
    LinkedList<String> pendingUrls = new LinkedList<String>() {
        @Override
        public synchronized boolean add(String s) {
            return super.add(s);
        }

        @Override
        public synchronized boolean remove(Object o) {
            return super.remove(o);
        }

        @Override
        public synchronized boolean contains(Object o) {
            return super.contains(o);
        }
    };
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
