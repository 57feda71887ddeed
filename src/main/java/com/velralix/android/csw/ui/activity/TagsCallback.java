/*
 * Fills FmCategoryFragment's tag list from the SDK reply. On success it cancels the loading
 * dialog, stores the tags, refreshes the adapter and shows the list instead of the empty view. On
 * error it cancels the dialog and shows the empty view instead of the list.
 */
package com.velralix.android.csw.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.velralix.android.csw.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;

class TagsCallback implements IDataCallBack
{
	final FmCategoryFragment fragment;

	TagsCallback(FmCategoryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object object)
	{
		this.onTagsLoaded((TagList)object);
	}

	public void onTagsLoaded(TagList tagList)
	{
		if (fragment.loadingDialog != null)
		{
			fragment.loadingDialog.cancel();
		}

		fragment.tags = tagList.getTagList();
		fragment.tagAdapter.updateList(fragment.tags);

		fragment.emptyView.setVisibility(View.GONE);
		fragment.categoryList.setVisibility(View.VISIBLE);

		// The footer is added only for a non-empty list. It sits after the last tag, at position
		// tags.size(), which CategoryItemListener ignores.
		if (fragment.tags != null && fragment.tags.size() > 0)
		{
			View footer = LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_podcast_footer, null);
			fragment.categoryList.addFooterView(footer);
		}
	}

	@Override
	public void onError(int code, String message)
	{
		if (fragment.loadingDialog != null)
		{
			fragment.loadingDialog.cancel();
		}

		fragment.emptyView.setVisibility(View.VISIBLE);
		fragment.categoryList.setVisibility(View.GONE);
	}
}
