/*
 * Forwards a tapped tag row to the fragment's callback, with the selected category's id and the
 * tag name.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.opensdk.model.tag.Tag;

class CategoryItemListener implements AdapterView.OnItemClickListener
{
	final FmCategoryFragment fragment;

	CategoryItemListener(FmCategoryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions outside 0..tags.size()-1 are ignored, such as the footer row that TagsCallback
		// appends.
		if (position >= 0 && position <= (fragment.tags.size() - 1))
		{
			Tag tag = fragment.tags.get(position);
			fragment.callback.onTagSelected(fragment.selectedCategory.getId(), tag.getTagName());
		}
	}
}
