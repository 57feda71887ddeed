/*
 * Hosts a four-page FM browser of search results, categories, a category's albums and an album's
 * tracks inside a NoScrollViewPager. Fragments report picks through the callback interfaces. Each
 * pick sets pageState, the title and the back image, then moves the pager to the matching page.
 * goBack steps back one level, from tracks to albums and from albums or search to categories, and
 * finishes from categories. Picked tracks go to the shared PlayerController bound to the on-screen
 * TrackPlayer, and searches call CommonRequest one page at a time.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.PlayerController;
import com.velralix.android.csw.ui.adapter.FMTrackAdapter;
import com.velralix.android.csw.ui.selfview.NoScrollViewPager;
import com.velralix.android.csw.ui.selfview.TrackPlayer;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyFMActivity extends BaseActivity implements CategoryCallback,
        AlbumsCallback, AlbumSelectListener, CategorySelectListener {

    private FmCategoryFragment categoryFragment;
    private FmAlbumsFragment albumsFragment;
    FmSearchFragment searchFragment;
    private FmTrackFragment trackFragment;
    /**
     * Fragments are added in pageState order, so a pageState value is also the pager index of its
     * fragment.
     */
    List<Fragment> fragments;
    // 0 search, 1 categories, 2 albums, 3 tracks
    int pageState = 1;
    private String homeTitle = "";
    private String categoryName = "";
    private String albumName = "";
    @ViewInject(R.id.top_view_title)
    private TextView titleView;
    @ViewInject(R.id.fm_image_search)
    private ImageView backImage;
    @ViewInject(R.id.baby_activity_fm_content)
    NoScrollViewPager pager;

    private PlayerController playerController;
    @ViewInject(R.id.baby_activity_fm_play_controller)
    private TrackPlayer trackPlayer;

    @ViewInject(R.id.fm_search_edit)
    EditText searchEdit;
    @ViewInject(R.id.fm_search_clear)
    private Button searchButton;
    @ViewInject(R.id.fm_search_action)
    private TextView searchAction;
    @ViewInject(R.id.fm_layout_title)
    LinearLayout homeLayout;
    @ViewInject(R.id.fm_layout_search)
    LinearLayout searchLayout;
    List<Track> tracks;
    /**
     * The last searched text. searchTracks compares new input against it to decide whether to
     * restart paging.
     */
    String keyword = "";
    /**
     * The number of result pages requested for keyword. It is incremented before each request, so
     * the first request asks for page 1.
     */
    int page = 0;

    private TextWatcher searchWatcher = new BabyFMSearchTextWatcher(this);
    Handler handler = new Handler();

    private void initPager() {
        // Four pages with a limit of four keeps every fragment alive while it is hidden.
        pager.setOffscreenPageLimit(4);
        pager.setCanScroll(false);
    }

    private void initListeners() {
        backImage.setOnClickListener(new BabyFMShowSearchListener(this));
        searchEdit.addTextChangedListener(searchWatcher);
        searchButton.setOnClickListener(new BabyFMClearSearchListener(this));
        searchAction.setOnClickListener(new BabyFMRefreshListener(this));
    }

    final void clearSearch(){
        searchEdit.setText("");
        tracks = null;
        searchFragment.setLoading(false);
        // keyword is reset as well, so the next search counts as new and starts again at page 1.
        keyword = "";
        searchFragment.setKeyword(keyword);
        hideKeyboard();
        searchLayout.setVisibility(View.GONE);
        homeLayout.setVisibility(View.VISIBLE);
        pageState = 1;
        pager.setCurrentItem(pageState);
    }

    private void initFragments() {

        homeTitle = getResources().getString(R.string.category_fm);
        fragments = new ArrayList<Fragment>();
        categoryFragment = FmCategoryFragment.newInstance();
        albumsFragment = FmAlbumsFragment.newInstance();
        trackFragment = FmTrackFragment.newInstance();
        searchFragment = FmSearchFragment.newInstance();
        fragments.add(searchFragment);
        fragments.add(categoryFragment);
        fragments.add(albumsFragment);
        fragments.add(trackFragment);
        // The shared controller is bound to this screen's TrackPlayer, and both track-pick
        // callbacks play through it.
        playerController = PlayerController.getInstance(this);
        playerController.bindPlayer(trackPlayer);
        pager.setAdapter(new BabyFMPagerAdapter(this, getSupportFragmentManager()));
        pager.setCurrentItem(pageState);
    }

    void searchTracks() {
        String searchContent = searchEdit.getText().toString();
        // Changed text starts over at page 1, and the same text asks for the next page. For
        // example, "abc" requests page 1, a load-more requests page 2, and then "abd" requests
        // page 1 again.
        if (!keyword.equals(searchContent)) {
            keyword = searchContent;
            page = 0;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("q", keyword);
        // Each request asks for 20 results.
        map.put("count", String.valueOf(20));
        map.put("page", String.valueOf(++page));

        CommonRequest.getSearchedTracks(map, new BabyFMSearchCallback(this));
    }

    private void updatePageState() {
        // Back from search or albums lands on categories, and search is cleared on the way. Back
        // from tracks lands on albums, titled with the saved category name. The back image is
        // visible only on the category page.
        if (pageState == 0 || pageState == 2) {
            backImage.setVisibility(View.VISIBLE);
            titleView.setText(homeTitle);
            if(pageState == 0){
                clearSearch();
            }
            pageState = 1;
        } else {
            backImage.setVisibility(View.INVISIBLE);
            if (pageState == 3) {
                titleView.setText(categoryName);
            }
            pageState = 2;
        }
    }

    private void goBack() {
        // On the category page back finishes. Otherwise updatePageState chooses the previous page
        // before the pager moves.
        if (pageState == 1) {
            finish();
        } else {
            updatePageState();
            pager.setCurrentItem(pageState);
        }
    }

    @Override
    public void onTagSelected(long categoryId, String category) {
        // The albums fragment receives the category before the pager shows it.
        albumsFragment.setCategory(categoryId, category);
        pageState = 2;
        categoryName = category;
        titleView.setText(category);
        backImage.setVisibility(View.INVISIBLE);

        pager.setCurrentItem(pageState);
    }

    @Override
    public void onSelected(Bundle args) {
        trackFragment.bindAlbum(args);
        pageState = 3;
        // The bundle's "album" value becomes the page title.
        albumName = args.getString("album");
        titleView.setText(albumName);
        backImage.setVisibility(View.INVISIBLE);

        pager.setCurrentItem(pageState);
    }

    @Override
    public void onSelected(FMTrackAdapter adapter, int position) {

        // Both track-selection callbacks bind the list's adapter and then play from the picked
        // position.
        playerController.bindAdapter(adapter, true);
        playerController.playAt(position);
    }

    @Override
    public void onTrackSelected(FMTrackAdapter adapter, int position) {
        playerController.bindAdapter(adapter, true);
        playerController.playAt(position);
    }

    @OnClick(value = R.id.top_view_back)
    public void back(View view) {
        goBack();
    }

    @Override
    public void onLoadMoreSearchResults() {
        searchTracks();
    }

    public void hideKeyboard() {
        // Focus is cleared first, then the soft keyboard is hidden through the decor view's window
        // token. peekDecorView returns null until the window has a decor view.
        View v = searchLayout.findFocus();
        if (v != null) {
            v.clearFocus();
        }
        View vi = getWindow().peekDecorView();
        if (vi != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vi.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_fm);
        ViewUtils.inject(this);

        initPager();
        initListeners();
        initFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBack. Every key returns false, and super is never called.
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
        }
        return flag;
    }
}
