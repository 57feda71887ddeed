/*
 * Shows a sync screen with the status set to 0% and starts DataUpdateTask with this activity. It
 * swallows the Back key so the user can't leave while the update runs. progressBar and statusText
 * are package-visible, and they are bound before the task starts.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velralix.android.csw.R;

public class DataUpdatingActivity extends Activity {

    ProgressBar progressBar;
    TextView statusText;

    private void startDataUpdate() {
        this.statusText.setText(getResources().getString(R.string.login_synchronizing) + "(0%)");
        // Runs after bindViews, since statusText must already be found; the task receives this
        // activity.
        new DataUpdateTask(this).execute();
    }

    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.sync_progress);
        statusText = (TextView) findViewById(R.id.status);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sync);
        bindViews();
        startDataUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so that key never closes this screen; every other key
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
