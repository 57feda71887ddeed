/*
 * Lists the friends of the watch belonging to the selected baby, with a swipe menu on each row for
 * deleting one. onCreate injects the annotated views, then sets the menu creator and the empty
 * view. It then starts the query through BusinessManager behind a loading dialog and installs an
 * adapter on the friends list. The response, the menu taps and the delete confirmation are handed
 * to listener objects built with this activity. The back button and the back key both finish the
 * activity.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.Friends;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.adapter.FriendListAdapter;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.StatusDialog;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuListView;
import com.velralix.android.csw.ui.selfview.swipelistview.XListViewListener;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ResultHandler;

import java.util.ArrayList;
import java.util.List;

public class FriendsListActivity extends BaseActivity
        implements View.OnClickListener, XListViewListener {

    private String tag = AppConfig.TAG_PREFIX + FriendsListActivity.class.getSimpleName();

    @ViewInject(R.id.back_layout)
    private LinearLayout backView;
    Context context;
    Dialog loadingDialog;

    @ViewInject(R.id.friends_list)
    private SwipeMenuListView friendsList;

    @ViewInject(R.id.friends_empty_view)
    private TextView emptyView;

    private FriendListAdapter adapter;
    private StatusDialog choiceDialog;

    /**
     * loadFriends replaces this with a new list; refreshFriends pushes whatever this field holds
     * into the adapter.
     */
    List<Friends.Friend> friends = new ArrayList<Friends.Friend>();
    Friends.Friend selectedFriend = null;

    final void showDeleteDialog(final int index) {
        // Each call builds a new StatusDialog and keeps it in choiceDialog; its confirm listener
        // is given the row index.
        choiceDialog = new StatusDialog(this, 7);
        choiceDialog.show();
        choiceDialog.setCallback(new DeleteConfirmListener(this, index));
    }

    private void bindListeners() {
        backView.setOnClickListener(this);

        friendsList.setOnMenuItemClickListener(new FriendMenuItemClickListener(this));
    }

    private void setupMenu() {
        friendsList.setMenuCreator(new FriendMenuCreator(this));
        // The list shows emptyView in place of rows when the adapter is empty.
        friendsList.setEmptyView(emptyView);
    }

    private void loadFriends() {
        // Both pull gestures are off, because the whole list comes from one query.
        friendsList.setPullLoadEnable(false);
        friendsList.setPullRefreshEnable(false);
        friendsList.setXListViewListener(this);


        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        loadingDialog.show();

        // Starts the query for the selected baby and passes its result to ResultHandler together
        // with the loading dialog.
        ResultHandler.handleResult(this, this, loadingDialog,
                BusinessManager.queryWatchFriends(new FriendsResponseListener(this), BusinessManager.getSelectedBabyId())
        );

        // The adapter is created after the request is sent, starting from an empty list.
        friends = new ArrayList<>();

        adapter = new FriendListAdapter(this, friends);
        friendsList.setAdapter(adapter);
    }

    final void refreshFriends() {
        // Updates the existing adapter, or creates one if none is set yet, as when this runs
        // before loadFriends has installed it.
        if (adapter != null) {
            adapter.updateList(friends);
        } else {
            adapter = new FriendListAdapter(this, friends);
            friendsList.setAdapter(adapter);
        }
    }


    private void closeActivity() {
        finish();
    }


    @Override
    public void onScroll(int scrollState) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onScrollStateChanged() {

    }


    @Override
    public void onClick(View v) {
        // Repeated taps inside the throttle window are ignored.
        if (ClickThrottle.isThrottled()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_layout:
                closeActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_list);
        // Injection must follow setContentView so the annotated views can be found, and must come
        // before setupMenu and loadFriends, which use them.
        ViewUtils.inject(this);
        context = this;

        setupMenu();
        loadFriends();

        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key, then still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
