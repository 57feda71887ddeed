/*
 * Shows a paged list of albums from CommonRequest.getAlbumList, filtered by the categoryId and
 * tagName given to setCategory and ordered by the sort value of one of three tabs (1, 2, 3).
 * bindViews builds the list, the shared albums list and the adapter. loadAlbums bumps pageIndex
 * and sends the request to AlbumListCallback, and pulling up for more calls onLoadMore with the
 * current sortType. The host activity is cast to AlbumsCallback in onAttach. The view is inflated
 * once and kept in rootView.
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
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.adapter.FMAlbumAdapter;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuListView;
import com.velralix.android.csw.ui.selfview.swipelistview.XListViewListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FmAlbumsFragment extends Fragment implements XListViewListener{

    public static FmAlbumsFragment newInstance() {
        return new FmAlbumsFragment();
    }

    /**
     * Stays null if the host activity does not implement AlbumsCallback, because the cast failure
     * is only printed.
     */
    AlbumsCallback callback;

    private View rootView;
    private TextView tabDefault;
    private TextView tabPopular;
    private TextView tabNewest;
    SwipeMenuListView albumList;
    TextView emptyView;

    /**
     * The same list object is handed to the adapter and cleared in place by clearAlbums.
     */
    List<Album> albums;
    FMAlbumAdapter albumAdapter;
    // 专辑分类
    private long categoryId = -1;
    // 标签名称
    private String tagName;
    // 排序方式
    int sortType = 1;
    // 页码
    int pageIndex = 0;
    /**
     * Created and shown only for first-page requests.
     */
    Dialog loadingDialog;

    /**
     * 加载下一页专辑，首页时显示加载对话框
     */
    void loadAlbums(int sort) {
        // pageIndex is 0 only before the first page of a tab or category, so later pages load
        // without a dialog.
        if (pageIndex == 0){
            loadingDialog = LoadingDialogs.createLoadingDialog(getContext());
            loadingDialog.show();
        }
        Map<String, String> param = new HashMap<>();
        param.put("category_id", String.valueOf(categoryId));
        param.put("calc_dimension", String.valueOf(sort));
        // tagName is null until setCategory runs; HashMap accepts null values.
        param.put("tag_name", tagName);
        // Pre-increment: with pageIndex 0 this requests page 1 and stores 1, and the next
        // load-more requests page 2.
        param.put("page", String.valueOf(++pageIndex));

        CommonRequest.getAlbumList(param, new AlbumListCallback(this));
    }

    // 初始化界面
    private void bindViews(View view) {
        tabDefault = (TextView) view.findViewById(R.id.fm_album_tab_default);
        tabPopular = (TextView) view.findViewById(R.id.fm_album_tab_playing);
        tabNewest = (TextView) view.findViewById(R.id.fm_album_tab_newest);
        albumList = (SwipeMenuListView) view.findViewById(R.id.list);
        emptyView = (TextView) view.findViewById(R.id.empty);
        // Needs the three tabs found just above; it also resets pageIndex to 0.
        selectTab(1);
        albums = new ArrayList<>();
        albumAdapter = new FMAlbumAdapter(getContext(), albums);
        albumList.setAdapter(albumAdapter);
        // Only pull-up loading is on, which is why onRefresh is empty.
        albumList.setPullLoadEnable(true);
        albumList.setPullRefreshEnable(false);
        albumList.setXListViewListener(this);
    }

    // 事件绑定
    private void bindListeners() {
        tabDefault.setOnClickListener(new AllTabListener(this));
        tabPopular.setOnClickListener(new PopularTabListener(this));
        tabNewest.setOnClickListener(new NewestTabListener(this));
        albumList.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    // 切换标签页
    final void selectTab(int newSort) {
        // All three are cleared first. A value outside 1..3 leaves none selected but is still
        // stored in sortType.
        tabDefault.setSelected(false);
        tabPopular.setSelected(false);
        tabNewest.setSelected(false);
        switch (newSort) {
            case 1:
                tabDefault.setSelected(true);
                break;

            case 2:
                tabPopular.setSelected(true);
                break;

            case 3:
                tabNewest.setSelected(true);
                break;
        }
        sortType = newSort;
        // The next loadAlbums starts again at page 1 with the dialog. The list itself is cleared
        // only by clearAlbums.
        pageIndex = 0;
    }

    // 加载第一页
    private void loadFirstPage() {
        // Always sorts by 1, matching the selectTab(1) that comes before it in setCategory.
        loadAlbums(1);
    }

    // 清除现有专辑列表
    final void clearAlbums() {
        albums.clear();
        albumAdapter.updateList(albums);
    }

    /**
     * Uses the tab views through selectTab, so it may only be called after onCreateView has bound
     * them.
     */
    public void setCategory(long newCategoryId, String tags) {
        categoryId = newCategoryId;
        tagName = tags;
        pageIndex = 0;
        selectTab(1);
        loadFirstPage();
    }

    @Override
    public void onScroll(int position) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Loads the page after pageIndex with the currently selected sort.
        loadAlbums(sortType);
    }

    @Override
    public void onScrollStateChanged() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (AlbumsCallback) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached rootView is returned on later calls, so views, listeners and the adapter are
        // set up only once per fragment instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_albums, container, false);
            bindViews(rootView);
            bindListeners();
        }
        return rootView;
    }
}
