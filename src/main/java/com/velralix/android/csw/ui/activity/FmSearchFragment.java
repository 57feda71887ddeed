/*
 * Shows paged search results of audio tracks in a swipe list that the hosting activity drives, and
 * that activity must implement AlbumSelectListener. The host sets the keyword, clears the list
 * with setLoading, then passes each page to showResults. A page for a new keyword replaces the
 * list, and a page for the stored keyword is appended. Pulling past the end asks the host for the
 * next page through the callback, and hideLoading ends that pull. showEmpty clears the list for an
 * error or a no-search state, and the view tree is built once and reused.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.adapter.FMTrackAdapter;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuListView;
import com.velralix.android.csw.ui.selfview.swipelistview.XListViewListener;
import com.velralix.android.csw.others.utils.PlayerController;
import com.velralix.android.csw.others.utils.StringUtils;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class FmSearchFragment extends Fragment implements XListViewListener {

    private View rootView;
    FMTrackAdapter adapter;
    private TextView emptyView;
    private List<Track> tracks;
    /**
     * Starts empty, so the first showResults call always takes the replace branch.
     */
    private String keyword = "";
    /**
     * True when the last showResults replaced the list; only then is the list scrolled back to the
     * top.
     */
    private boolean refreshing = false;
    private SwipeMenuListView listView;
    /**
     * The host activity, cast in onAttach; it stays null if the activity does not implement the
     * interface.
     */
    AlbumSelectListener callback;

    public static FmSearchFragment newInstance() {
        return new FmSearchFragment();
    }


    private void initViews(View root) {
        listView = (SwipeMenuListView) root.findViewById(R.id.list);

        emptyView = (TextView) root.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // Only load-more is enabled, so pulling down does nothing and pulling up calls onLoadMore.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);

        listView.setXListViewListener(this);
    }

    private void initAdapter() {
        tracks = new ArrayList<>();
        adapter = new FMTrackAdapter(getContext(), tracks, "");
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * A new keyword is being searched (true) or there is no search (false): the old results go,
     * and the list waits for showResults only while a search runs.
     */
    public void setLoading(boolean loading) {
        // A fresh list is handed to the adapter, so the old results are dropped without touching
        // any list passed in earlier by showResults.
        this.tracks = new ArrayList<>();
        adapter.updateList(this.tracks, "");
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void showResults(String keyword, List<Track> tracks) {
        // Replaces the list when no keyword is stored or the stored one differs: with "tea"
        // stored, "coffee" replaces and "tea" appends. If setKeyword already stored the incoming
        // keyword, the first page is appended, so the list must be cleared first with setLoading
        // for that page to show alone.
        if (StringUtils.isBlank(this.keyword) || !this.keyword.equals(keyword)) {
            if (tracks == null || tracks.size() == 0) {
                // A null or empty page becomes an empty list, so later pages have a list to be
                // added to.
                this.tracks = new ArrayList<>();
            } else {
                // The caller's list is kept as it is, so later pages are added to that same list
                // object.
                this.tracks = tracks;
            }
            this.keyword = keyword;
            refreshing = true;
        } else {
            refreshing = false;
            if (tracks != null && tracks.size() != 0) {
                for (int i = 0; i < tracks.size(); i++) {
                    // Pages are added one by one to the current list; with 20 rows shown and a
                    // page of 20, the list then holds 40.
                    this.tracks.add(tracks.get(i));
                }
            }
        }
        adapter.updateList(this.tracks, "");

        // Rebinds the adapter to the shared PlayerController after every update.
        PlayerController.getInstance(getActivity()).bindAdapter(adapter, false);

        if (this.tracks != null && this.tracks.size() != 0) {
            if (refreshing) {
                // Only a new search jumps back to the top; appended pages keep the scroll
                // position.
                listView.setSelection(0);
            }
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getResources().getText(R.string.title_search_result_empty));
        }
    }

    public void showEmpty(boolean isEmpty) {
        // Sets tracks to null, unlike setLoading, which installs an empty list.
        this.tracks = null;
        adapter.updateList(this.tracks, "");

        listView.setVisibility(View.GONE);
        // True shows the network error text, and false hides both the list and the empty view.
        if (isEmpty) {
            emptyView.setText(getResources().getText(R.string.title_network_error));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        listView.stopLoadMore();
    }

    @Override
    public void onScroll(int scrollState) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        callback.onLoadMoreSearchResults();
    }

    @Override
    public void onScrollStateChanged() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (AlbumSelectListener) activity;
        } catch (ClassCastException ex) {
            // A failed cast is only printed, and callback stays null.
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and initialises only on the first call; later calls return the same view with
        // its list and adapter. initAdapter needs the listView set by initViews, so the order
        // matters.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.swipelistview, container, false);
            initViews(rootView);
            initAdapter();
            initListeners();
        }

        return rootView;
    }
}
