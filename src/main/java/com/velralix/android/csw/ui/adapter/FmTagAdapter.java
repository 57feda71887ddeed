/*
 * Shows a list of tags, one tag name per row, recycling rows through an FmTagHolder stored as the
 * view tag.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;

import java.util.List;

/**
 * 分类下的推荐标签列表，每行一个标签名
 */
public class FmTagAdapter extends BaseAdapter {

	private Context mContext;
	private List<Tag> tags;

	public FmTagAdapter(Context context, List<Tag> tags) {
		this.mContext = context;
		this.tags = tags;
	}

	public void updateList(List<Tag> tags) {
		this.tags = tags;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. updateList can supply the data later.
		return tags == null ? 0 : tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FmTagHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fm_tag, parent, false);
			// The holder is built only for a freshly inflated row. A recycled row brings its
			// holder back from the tag.
			holder = new FmTagHolder(this);
			holder.tagName = (TextView) convertView.findViewById(R.id.fm_tag_name);
			convertView.setTag(holder);
		} else {
			holder = (FmTagHolder) convertView.getTag();
		}
		// Rows bind only the tag name, so nothing else needs resetting on reuse.
		holder.tagName.setText(tags.get(position).getTagName());
		return convertView;
	}
}
