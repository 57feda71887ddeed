/*
 * Shows the tracks of one album page by page, below a header with the album cover, the author
 * avatar and a nickname. bindAlbum reads the album from a Bundle, resets paging, clears the list
 * and requests the first page, and each pull past the end requests the next page. Requests go
 * through the Ximalaya CommonRequest with a page size of 20, and their answers go to
 * TracksResponseListener. onCreateView must have built the views before bindAlbum is called. The
 * host activity is cast to CategorySelectListener on attach.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.adapter.FMTrackAdapter;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuListView;
import com.velralix.android.csw.ui.selfview.swipelistview.XListViewListener;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.others.utils.ImageLoader;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FmTrackFragment extends Fragment implements XListViewListener {

    private View rootView;
    SwipeMenuListView listView;
    FMTrackAdapter adapter;

    TextView emptyView;

    List<Track> tracks;
    Dialog loadingDialog;
    private ImageView albumCover, avatar;
    private TextView nicknameView;

    private long albumId;
    private String albumTitle;
    private String albumMask;
    private String avatarUrl;
    String nickname;

    /**
     * The last page requested; 0 means none yet, because loadTracks increments it before sending.
     */
    int page = 0;

    CategorySelectListener callback;

    public static FmTrackFragment newInstance() {
        return new FmTrackFragment();
    }

    private void initViews(View root) {
        // The header is inflated without a parent and then added to the list as its header view.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.search_header, null);

        listView = (SwipeMenuListView) root.findViewById(R.id.list);
        emptyView = (TextView) root.findViewById(R.id.empty_view);

        albumCover = (ImageView) header.findViewById(R.id.album_cover);
        avatar = (ImageView) header.findViewById(R.id.avatar);
        nicknameView = (TextView) header.findViewById(R.id.nickname);


        tracks = new ArrayList<>();
        adapter = new FMTrackAdapter(getContext(), tracks, "");

        // Added before setAdapter, which older Android ListView versions require for header views.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);

        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);

        listView.setXListViewListener(this);
        listView.setEnableUpdateHeader(false);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new TrackItemClickListener(this));
    }

    private void loadTracks() {
        // A new loading dialog is created and shown for every request, including load-more pulls.
        loadingDialog = LoadingDialogs.createLoadingDialog(getContext());
        loadingDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", String.valueOf(albumId));
        map.put("sort", "asc");
        // Pre-increment: after bindAlbum sets page to 0, the first call sends page 1, the next
        // pull sends 2, and so on.
        map.put("page", String.valueOf(++ page));

        // Sets the page size on the shared CommonRequest instance, so at 20 per page, page 3
        // covers tracks 41 to 60.
        CommonRequest.getInstanse().setDefaultPagesize(20);
        CommonRequest.getTracks(map, new TracksResponseListener(this));

    }

    public void bindAlbum(Bundle album) {
        // The Bundle must hold "id" as a long, and "album", "albumMask", "avatarUrl" and
        // "nickname" as strings.
        albumId = album.getLong("id");
        albumTitle = album.getString("album");
        albumMask = album.getString("albumMask");
        avatarUrl = album.getString("avatarUrl");
        nickname = album.getString("nickname");

        // Reset so the next loadTracks asks for page 1 of the new album.
        page = 0;

        // Images load through the application context, with default drawables as placeholders.
        ImageLoader.loadUrlImagePlaceholder(getContext().getApplicationContext(), albumMask, albumCover, R.mipmap.defaut_album);
        ImageLoader.loadUrlImageWithCallback(getContext().getApplicationContext(), avatarUrl, avatar, R.mipmap.default_avatar, 0);

        nicknameView.setText(nickname);

        // Cleared in place; the adapter was built on this same list, so the old album's tracks
        // disappear before the new page arrives.
        tracks.clear();
        adapter.updateList(tracks, "");
        loadTracks();
    }

    @Override
    public void onScroll(int scrollState) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Each pull up fetches the next page of the bound album.
        loadTracks();
    }

    @Override
    public void onScrollStateChanged() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (CategorySelectListener) activity;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once; later calls return the same view with its header and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.swipelistview_offset, container, false);
            initViews(rootView);
            setListeners();
        }

        return rootView;
    }
}
