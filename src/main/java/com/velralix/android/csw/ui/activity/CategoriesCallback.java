/*
 * Finds the category whose name equals the literal below in the SDK category list, stores it on
 * the fragment and then starts loading its tags.
 */
package com.velralix.android.csw.ui.activity;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.List;

class CategoriesCallback implements IDataCallBack
{
	final FmCategoryFragment fragment;
	
	CategoriesCallback(FmCategoryFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(Object object)
	{
		this.onCategoryList((CategoryList)object);
	}

	public void onCategoryList(CategoryList categoryList)
	{
		List<Category> categories = categoryList.getCategories();
		// A null or empty list returns here, before the loading dialog is touched.
		if (categories == null || categories.size() <= 0)
		{
			return;
		}

		for (Category category : categories)
		{
			//children
			if (category.getCategoryName().equals("儿童"))
			{
				fragment.selectedCategory = category;
				break;
			}
		}

		// If no name matched, selectedCategory keeps its earlier value, and tags load only when
		// that value is non-null.
		if (fragment.selectedCategory != null)
		{
			fragment.loadTags();
		}
	}

	@Override
	public void onError(int code, String message)
	{
		if (fragment.loadingDialog != null)
		{
			fragment.loadingDialog.cancel();
		}
	}
}
