// Stand-in for the Ximalaya open SDK class CategoryList: the answer to CommonRequest.getCategories.
package com.ximalaya.ting.android.opensdk.model.category;

import java.util.List;

public class CategoryList {
	private List<Category> categories;

	public List<Category> getCategories() { return categories; }
	public void setCategories(List<Category> categories) { this.categories = categories; }
}
