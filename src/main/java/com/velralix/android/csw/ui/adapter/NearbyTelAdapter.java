/*
 * Shows the family number slots, one row each, with an avatar, a name, a phone number and an SOS
 * checkbox. bindFace picks the avatar from an app file, a cached bitmap or a placeholder. Only the
 * first five positions show the SOS box, checked when the slot has a non-blank sos value.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.NearbyTel;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.ImageLoader;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.selfview.linefeedview.LinefeedView;

import java.io.File;

/**
 * 亲情号码列表：每行一个号码位，显示头像、名称、电话，前5个号码位带SOS标记
 */
public class NearbyTelAdapter extends BaseAdapter {

	private Context mContext;
	private NearbyTel[] tels;

	public NearbyTelAdapter(Context context, NearbyTel[] tels) {
		this.mContext = context;
		this.tels = tels;
	}

	public void updateList(NearbyTel[] tels) {
		this.tels = tels;
		notifyDataSetChanged();
	}

	/**
	 * 头像ID大于1000时是应用文件目录下的png，否则是缓存的默认头像编号；没有电话时不显示头像
	 */
	private void bindFace(ImageView icon, NearbyTel tel) {
		// Cleared first so a recycled row never keeps the previous slot's picture.
		icon.setImageDrawable(null);
		// A slot without a phone gets no picture at all, not even the placeholder.
		if (StringUtils.isBlank(tel.tel)) {
			return;
		}
		if (!StringUtils.isBlank(tel.faceId)) {
			// faceId must be a decimal integer, because Integer.parseInt throws otherwise.
			int id = Integer.parseInt(tel.faceId);
			// Example: "1005" loads files/1005.png from the app's files directory, while "1000" or
			// "3" is looked up in the bitmap cache.
			if (id > 1000) {
				File file = new File(mContext.getFilesDir().getPath() + "/" + tel.faceId + ".png");
				if (file.exists()) {
					ImageLoader.loadFileImage(mContext.getApplicationContext(), file, icon);
					return;
				}
			} else {
				Bitmap bitmap = CswDataFacade.getCachedBitmap(id);
				if (bitmap != null) {
					icon.setImageBitmap(bitmap);
					return;
				}
			}
		}
		// Reached when faceId is blank, the png file is missing or the cache has no bitmap.
		icon.setImageResource(R.drawable.avatar_placeholder_circle);
	}

	@Override
	public int getCount() {
		return tels == null ? 0 : tels.length;
	}

	@Override
	public Object getItem(int position) {
		return tels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// PeriodHolder caches all five views of the row, including the tag view, which this
		// adapter never fills.
		PeriodHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_tel, parent, false);
			holder = new PeriodHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.nearby_portrait);
			holder.name = (TextView) convertView.findViewById(R.id.nearby_name);
			holder.text = (TextView) convertView.findViewById(R.id.nearby_tel);
			holder.tagsView = (LinefeedView) convertView.findViewById(R.id.nearby_tags);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.nearby_sos);
			convertView.setTag(holder);
		} else {
			holder = (PeriodHolder) convertView.getTag();
		}
		NearbyTel tel = tels[position];
		holder.name.setText(tel.name);
		holder.text.setText(tel.tel);
		bindFace(holder.icon, tel);
		// 只有前5个号码位可以设为SOS号码
		if (position < 5) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(!StringUtils.isBlank(tel.sos));
		} else {
			// INVISIBLE rather than GONE keeps the box's space, so the rows keep the same layout.
			holder.checkBox.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
