/*
 * Handles the outcome of one download started by DownloadManager and streams the response body
 * into the cache directory under fileName. The failure, non-success and finally paths remove
 * fileName from pendingUrls, which allows a new download under that name.
 */
package com.velralix.android.csw.others.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {

    final DownloadManager owner;
    final String fileName;

    DownloadCallback(DownloadManager owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        owner.pendingUrls.remove(fileName);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.body().close();
            owner.pendingUrls.remove(fileName);
            return;
        }
        // The path is cachePath and fileName joined directly, so cachePath must end with a
        // separator.
        File file = new File(owner.cachePath + fileName);
        FileOutputStream fs = new FileOutputStream(file);
        InputStream is = null;
        try {
            is = response.body().byteStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fs.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read or write error deletes the partial file, so no truncated copy stays in the
            // cache.
            file.delete();
        } finally {
            owner.pendingUrls.remove(fileName);
            if (is != null) {
                is.close();
            }
            if (fs != null) {
                fs.close();
            }
        }
    }

}
