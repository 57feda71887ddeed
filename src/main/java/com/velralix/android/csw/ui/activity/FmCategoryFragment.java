/*
 * Shows a list of tags for a category. On the first view creation it shows a loading dialog and
 * requests all categories through CommonRequest.getCategories, with CategoriesCallback handling
 * the reply. loadTags requests the tags of selectedCategory, with type "0", into TagsCallback.
 * Tags are shown through FmTagAdapter over the shared tags list, and item clicks go to
 * CategoryItemListener. The host activity is cast to CategoryCallback in onAttach.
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
import android.widget.ListView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.adapter.FmTagAdapter;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FmCategoryFragment extends Fragment {

    public static FmCategoryFragment newInstance() {
        return new FmCategoryFragment();
    }

    CategoryCallback callback;
    /**
     * Must be set before loadTags runs, since loadTags reads its id.
     */
    Category selectedCategory;

    ListView categoryList;
    TextView emptyView;

    List<Tag> tags;
    FmTagAdapter tagAdapter;
    private View rootView;
    Dialog loadingDialog;

    //初始化页面
    private void bindViews(View view) {
        categoryList = (ListView) view.findViewById(R.id.list);
        emptyView = (TextView) view.findViewById(R.id.empty);
        tags = new ArrayList<>();
        tagAdapter = new FmTagAdapter(getContext(), tags);
        categoryList.setAdapter(tagAdapter);
    }

    //事件绑定
    private void bindListeners() {
        categoryList.setOnItemClickListener(new CategoryItemListener(this));
    }


    /**
     * 获取分类列表
     */
    private void loadCategories() {
        // The dialog is created and shown before the request; dismissing it is left to the code
        // that handles the reply.
        loadingDialog = LoadingDialogs.createLoadingDialog(getContext());
        loadingDialog.show();
        // An empty parameter map asks for the categories without any filter.
        CommonRequest.getCategories(new HashMap<String, String>(), new CategoriesCallback(this));
    }

    final void loadTags() {
        Map<String, String> param = new HashMap<>();
        param.put("category_id", String.valueOf(selectedCategory.getId()));
        // The type parameter is always sent as "0".
        param.put("type", String.valueOf(0));
        CommonRequest.getTags(param, new TagsCallback(this));
    }


    //重写父类方法，使当前的Callback为callback
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Stays null if the host activity does not implement CategoryCallback; the failure is
            // only printed.
            callback = (CategoryCallback) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The categories are requested only when the view is first built, not each time the cached
        // rootView is returned again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_category, container, false);
            bindViews(rootView);
            bindListeners();
            loadCategories();
        }
        return rootView;
    }

}
