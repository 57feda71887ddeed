/*
 * Plays back a list of LocateRecords on an AMap. setRecords builds numbered markers and a
 * polyline, sizes the seek bar at 50 progress units per pair of records, and registers this object
 * as seek bar listener and info-window adapter. Every progress change (from the user, from a
 * marker tap or from the AnimateRouteThread started by play) goes through seekTo. seekTo
 * interpolates a position between two records and posts marker, info-window and camera updates to
 * the UI thread through runnables. setRecords and seekTo synchronize on this, and the playing,
 * dragging and followMarker flags are shared between these paths.
 */
package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.LocateRecord;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackPlayer implements
		SeekBar.OnSeekBarChangeListener, AMap.InfoWindowAdapter {

    private final int progressLimit = 100;

	/**
	 * Latitude change per progress unit; seekTo recomputes it for the current segment on each
	 * interpolated seek.
	 */
	double stepDelta = 0.0001;
	float padding = 30;
	long delay = 10;
	long interval = 100;
	private final int lineWidth = 10;
	boolean playing = false;
	boolean dragging = false;
	private boolean followMarker = true;
	private Activity activity;
    private Polyline polyline;
    private float zoomLevel = 15.2f;
    /**
     * The moving playback marker, separate from the per-record markers in markers;
     * MarkerClickListener tells them apart by comparing against it.
     */
    Marker marker;
    // Record
    private LocateListener recordPanel;
    List<LocateRecord> records = new ArrayList<LocateRecord>();
    /**
     * Replaced by the polyline's points in buildPolyline, one per record, so an index here matches
     * the same index in records.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    private BitmapDescriptor[] icons;
    List<Marker> markers = new ArrayList<Marker>();
    Circle circle;
    long selectedIndex = -1;

	SeekBar seekBar;
	AMap map;
	private OnFinishListener callback;
    private Thread playThread;

    public HistoryTrackPlayer(AMap map,
                              SeekBar seekBar,
                              Activity activity,
                              OnFinishListener callback,
                              LocateListener pager) {
        this.map = map;
        this.activity = activity;
        this.seekBar = seekBar;
        this.callback = callback;
        this.recordPanel = pager;
    }

	/**
	 * Returns b in latitude = slope * longitude + b for the line through latLng, with longitude as
	 * x; slope 2 through (lat 31, lon 121) gives 31 - 242 = -211.
	 */
	double interceptOf(final double slope, LatLng latLng) {
		return latLng.latitude - slope * latLng.longitude;
	}

	/**
	 * Equal longitudes would divide by zero, so Double.MAX_VALUE is returned as a sentinel that
	 * seekTo tests for.
	 */
	double slopeOf(LatLng from, LatLng to) {
		if (to.longitude == from.longitude) {
			return Double.MAX_VALUE;
		}
		return (to.latitude - from.latitude)
				/ (to.longitude - from.longitude);
	}

	/**
	 * Decodes the resource and scales it to a 60 dp square on every call.
	 */
	private BitmapDescriptor createIconDescriptor(int resourceId) {
		Bitmap source = BitmapFactory.decodeResource(activity.getResources(), resourceId);
		Bitmap scaled = Bitmap.createScaledBitmap(
				source,
				DensityUtils.dip2px(activity, 60),
				DensityUtils.dip2px(activity, 60),
				false);
		return BitmapDescriptorFactory.fromBitmap(scaled);
	}

	private MarkerOptions createMarkerOptions(LatLng latLng) {
		MarkerOptions options = new MarkerOptions();
		options.icon(createIconDescriptor(R.drawable.driving_east));
		options.position(latLng);
		return options;
	}

	/**
	 * Work is posted with runOnUiThread so these methods can be called from the playback thread as
	 * well as the UI thread.
	 */
	void showRecordAt(final LatLng position, final LocateRecord record) {
		activity.runOnUiThread(new UpdateLocationRunnable(this, position, record));
	}

	void showPointAt(final LatLng position, final boolean havePadding) {
		activity.runOnUiThread(new MoveCameraRunnable(this, havePadding, position));
	}

	/**
	 * Needs marker to exist, which initTrack guarantees only after a non-empty record list; the
	 * animated form alternates the two driving icons.
	 */
	void setMarkerAnimated(boolean animated) {
		if (animated) {
			ArrayList<BitmapDescriptor> descriptors = new ArrayList<BitmapDescriptor>();
			descriptors.add(createIconDescriptor(R.drawable.driving_east));
			descriptors.add(createIconDescriptor(R.drawable.driving_east2));
			marker.setIcons(descriptors);
			marker.setPeriod(4);
		} else {
			marker.setIcon(createIconDescriptor(R.drawable.driving_east));
		}
	}

	final void updateSegment(final int index) {
		activity.runOnUiThread(new ShowInfoWindowRunnable(this, index));
	}

    // 每两个记录点之间划分为50个进度单位
    private LatLng seekTo(int progress) {
        synchronized (this) {
            int pos = progress / 50;
            int delta = progress % 50;
            LatLng point = null;
            if (points != null) {
                // Reached when progress equals the maximum (size - 1) * 50. With a single record
                // the maximum is 1, so both 0 and 1 land here.
                boolean isLast = pos == points.size() - 1;
                if (isLast) {
                    point = points.get(points.size() - 1);
                    showRecordAt(point, records.get(records.size() - 1));
                    showPointAt(point, false);
                } else if (pos < points.size() - 1) {
                    LatLng from = points.get(pos);
                    point = from;
                    LatLng to = points.get(pos + 1);
                    if (delta != 0) {
                        stepDelta = (to.latitude - from.latitude) / 50.0;
                        final double slope = slopeOf(from, to);
                        final double intercept = interceptOf(slope, from);
                        // Latitude is always stepped linearly, and longitude is solved from the
                        // line equation. A zero slope would make that division fail, so that case
                        // steps longitude linearly instead; the vertical sentinel keeps longitude
                        // fixed.
                        if (Math.abs(slope) != Double.MAX_VALUE) {
                            final double latitude = from.latitude + delta * stepDelta;
                            final double longitude = slope == 0
                                    ? from.longitude + delta * (to.longitude - from.longitude) / 50.0
                                    : (from.latitude + delta * stepDelta - intercept) / slope;
                            point = new LatLng(latitude, longitude);
                        } else {
                            point = new LatLng(
                                    from.latitude + delta * stepDelta,
                                    from.longitude);
                        }
                    }
                    updateSegment(pos);
                    // Record details are shown only when the position sits exactly on a record;
                    // in-between positions pass null.
                    showRecordAt(point, delta == 0 ? records.get(pos) : null);
                    showPointAt(point, false);
                }
            }
            return point;
        }
    }

    /**
     * Icons are built before buildPolyline, which reads icons[index] for each record marker.
     */
    private void initTrack() {
        int size = (records == null ? 0 : records.size());
        if (size > 0) {
            icons = new BitmapDescriptor[records.size()];
            for (int i = 0; i < icons.length; ++i) {
                Bitmap pointBitmap = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.icon_gcoding);
                // Marker labels are numbered from 1.
                icons[i] = MapUtil.createIndexedIconOffset(activity, pointBitmap, i + 1);
            }
            // init seekbar
            if (size > 1) {
                // Five records give a maximum of 200, so each of the four segments spans 50 units.
                seekBar.setMax((records.size() - 1) * 50);
            } else {
                seekBar.setMax(1);
            }
           
            recordPanel.onLocateResult(records, false);
            points = buildPolyline();
            map.setInfoWindowAdapter(this);
            marker = map.addMarker(createMarkerOptions(points.get(0)));
            // markers was filled by buildPolyline just above, so index 0 exists here.
            markers.get(0).showInfoWindow();
            // The seek bar and marker-click listeners are attached only after points and markers
            // exist, because seekTo and MarkerClickListener read them.
            seekBar.setOnSeekBarChangeListener(this);
            map.setOnMarkerClickListener(new MarkerClickListener(this));
        } else {
            // An empty or null record list resets the seek bar and reports completion to the panel
            // instead of drawing.
            seekBar.setProgress(0);
            recordPanel.onLocateFinished();
        }
    }

    private List<LatLng> buildPolyline() {
        markers.clear();
        PolylineOptions options = new PolylineOptions();
        Marker marker;
        int index = 0;
        for (LocateRecord record : records) {
            LatLng point = new LatLng(record.latitude(), record.longitude());
            options.add(point);
            // add marker
            marker = map.addMarker(new MarkerOptions()
                    .position(point)
                    .title(extractTime(record.time))
                    .icon(icons[index]));
            // The record's index is stored on its marker; MarkerClickListener turns it back into
            // progress index * 50.
            marker.setObject(index);
            markers.add(marker);
            index += 1;
        }
        options.width(lineWidth);
        options.color(Color.rgb(255, 180, 0));
        polyline = map.addPolyline(options);
        return polyline.getPoints();
    }

    /**
     * Keeps the second space-separated token of each line. For example, "a 08:00\nb 09:30" gives
     * "08:00~09:30". A missing token or a null source throws inside the try and returns "".
     */
    public String extractTime(String source) {
        String time = "";
        try {
            if (source.contains("\n")) {
                String times[] = source.split("\n");
                String from = times[0].split(" ")[1];
                String to = times[1].split(" ")[1];
                time = from + "~" + to;
            } else {
                time = source.split(" ")[1];
            }
        } catch (Exception e) {
        }
        return time;
    }

    public void setRecords(List<LocateRecord> records) {
        // The lock is shared with seekTo, so records and points are not replaced while a seek is
        // interpolating over them.
        synchronized (this) {
            this.records = records;
            LogUtils.error("history size", "history size:"
                    + (records == null ? 0 : records.size()));
            initTrack();
        }
    }

	public boolean isPlaying() {
		return playing;
	}

	public void play() {
		int size = points == null ? 0 : points.size();
		// When following the marker, playback restarts from progress 0.
		if (followMarker) {
			seekBar.setProgress(0);
		}
        playThread = new AnimateRouteThread(this, size);
        playThread.start();
	}

    /**
     * Unlike reset, stop turns followMarker back on and notifies the finish callback.
     */
    public void stop() {
        setMarkerAnimated(false);
        playing = false;
        dragging  = false;
        followMarker = true;
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Leaves followMarker off and sends no callback.
     */
    public void reset() {
        selectedIndex = -1;
        setMarkerAnimated(false);
        playing = false;
        followMarker = false;
    }

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here leaves the whole window to getInfoWindow.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Builds a centered white-on-translucent label holding the marker title; an empty title
		// leaves the label blank.
		TextView contentView = new TextView(activity);
		int padding = DensityUtils.dip2px(activity, 5);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.setGravity(Gravity.CENTER);
		contentView.setTextColor(Color.WHITE);
		contentView.setBackgroundColor(activity.getResources().getColor(R.color.transparent50));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = DensityUtils.dip2px(activity, 20);
		contentView.setLayoutParams(layoutParams);
		String text = marker.getTitle();
		if (!TextUtils.isEmpty(text)) {
			contentView.setText(text);
		}
		return contentView;
	}

	@Override
	public void onProgressChanged(
			SeekBar seekBar, int progress, boolean fromUser) {
		// Progress events are dropped only while playing and dragging are both set; any other
		// event stops following the marker and seeks.
		if (playing && dragging) {
			// ignore
			return;
		}
		if (progress >= 0) {
			followMarker = false;
			seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
