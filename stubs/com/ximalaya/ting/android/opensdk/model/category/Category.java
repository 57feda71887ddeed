// Stand-in for the Ximalaya open SDK class Category.
package com.ximalaya.ting.android.opensdk.model.category;

public class Category {
	private long id;
	private String categoryName;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getCategoryName() { return categoryName; }
	public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
}
