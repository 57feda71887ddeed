/*
 * Offers a picker of face pictures. The built-in default image comes first, followed by bitmaps
 * read from CswDataFacade's cache when the adapter is built. clear recycles those bitmaps and
 * drops the array.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.database.CswDataFacade;

public class DefaultPicAdapter extends BaseAdapter {
    private Bitmap[] faceImages;
    /**
     * The count is read from the cache during field initialization, before the constructor body
     * runs, and is never refreshed.
     */
    private int count = CswDataFacade.getCacheCount();
    private Context mContext;

    public DefaultPicAdapter(Context context) {
        // With a count of zero or less, no array is made, and only the default picture can be
        // shown.
        if (count > 0) {
            // Cache indexes start at 1, so slot i holds getCachedBitmap(i + 1). With count 3, the
            // array holds cached entries 1, 2 and 3.
            faceImages = new Bitmap[count];
            for (int i = 0; i < count; i++) {
                faceImages[i] = CswDataFacade.getCachedBitmap(i + 1);
            }
        }
        mContext = context;
    }

    /**
     * After clear, faceImages is null while getCount still reports count + 1, so only position 0
     * can be bound afterwards.
     */
    public void clear() {
        if (faceImages != null) {
            for (Bitmap bitmap : faceImages) {
                if (bitmap != null)
                    bitmap.recycle();
            }
        }
        faceImages = null;
    }

    // position 0 is the default picture, followed by the cached faces
    @Override
    public int getCount() {
        return count + 1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            float scale = mContext.getResources().getDisplayMetrics().density;
            // Each cell is 50 dp square. Density 2.0 gives 100 by 100 pixels, and the cast drops
            // fractions, so density 1.33 gives 66.
            imageView.setLayoutParams(new AbsListView.LayoutParams((int) (50 * scale), (int) (50 * scale)));
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(0, 0, 0, 0);
        } else {
            imageView = (ImageView) convertView;
        }
        // The image is set on every bind, so a recycled view never shows an earlier picture.
        if (position == 0) {
            imageView.setImageResource(R.drawable.baby_face_default);
        } else {
            imageView.setImageBitmap(faceImages[position - 1]);
        }
        return imageView;
    }
}
