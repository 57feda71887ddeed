/*
 * Plays a recorded track on host, starting from the seek bar position. It walks host.points one
 * segment at a time and splits each segment into 50 steps, moving the marker along the line while
 * the seek bar is kept at segment*50+step. Record display and pauses go through host.showRecordAt
 * and host.showPointAt, and updateSegment is called as each segment starts and ends. The whole run
 * holds host's monitor, so a second thread on the same host waits at the lock until this one
 * returns. Playback quits early once host.selectedIndex no longer equals this thread's id or
 * host.playing turns false.
 */
package com.velralix.android.csw.others.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

//动画线程
class AnimateRouteThread extends Thread {
    final HistoryTrackPlayer host;
    final int mode; //不大于1时停止，否则从进度条当前位置开始播放

    AnimateRouteThread(HistoryTrackPlayer host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    public void run() {
        synchronized (host) {
            if (mode <=1) {
                host.stop();
                host.seekBar.setProgress(1);
            }
            else
            {
                // Stores this thread's id as the active player; both loops below compare
                // host.selectedIndex against it to decide whether to keep going.
                host.selectedIndex = this.getId();
                host.playing = true;
                host.dragging = true;
                host.setMarkerAnimated(true);
                if (mode >0) {
                    // Each segment owns 50 progress units. For example, progress 137 gives segment
                    // 2 and step 37, so playback resumes 37/50 of the way from points[2] to
                    // points[3].
                    int currentIndex = host.seekBar.getProgress() / 50;
                    int step = host.seekBar.getProgress() % 50;

                    host.updateSegment(currentIndex);
                    // Stops one short of the last point because each pass draws the segment to
                    // point i+1; with fewer than two points no segment animates and host.stop()
                    // runs at once.
                    for (int i = currentIndex; i < host.points.size() - 1; i++) {
                        if (host.selectedIndex != this.getId() || !host.playing)
                            return;
                        LogUtils.error("thread", "" + this.getId());
                        LatLng startPoint = host.points.get(i);
                        LatLng endPoint = host.points.get(i + 1);

                        LogUtils.error("animating", "start:" + startPoint + " end:" + endPoint);
                        // Only a segment entered at step 0 shows its start point; a resumed
                        // segment keeps the marker where the loop will place it.
                        if (step == 0)
                            host.showPointAt(startPoint, false);
                        // Only the first segment shows record 0 and holds for one second; every
                        // later start point was already shown as the previous segment's end.
                        if (i == 0) {
                            try {
                                // host.records is indexed in step with host.points, so it needs an
                                // entry for every point index reached here and at i + 1 below, or
                                // get throws.
                                host.showRecordAt(startPoint, host.records.get(0));
                                this.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }


                        // Latitude change per step: one fiftieth of the segment's latitude span.
                        host.stepDelta = (endPoint.latitude - startPoint.latitude) / 50.0;
                        double slope = host.slopeOf(startPoint, endPoint);
                        double intercept = host.interceptOf(slope, startPoint);

                        LogUtils.error("formula", "DISTANCE:" + host.stepDelta + " slope:" + slope + " intercept:" + intercept);

                        double lineDistance = AMapUtils.calculateLineDistance(startPoint, endPoint);
                        // Milliseconds slept per step: line distance in metres divided by
                        // host.padding, clamped to the range host.delay..host.interval. For
                        // example, 1200 m with padding 4 gives 300, which is kept only if it lies
                        // between the two bounds.
                        long dynamicDelay = (long) (lineDistance / host.padding);
                        if (dynamicDelay < host.delay)
                            dynamicDelay = host.delay;
                        else if (dynamicDelay > host.interval)
                            dynamicDelay = host.interval;

                        LogUtils.error("distance", lineDistance + "," + dynamicDelay);

                        for (; step < 50; step++) {
                            if (host.selectedIndex != this.getId() || !host.playing)
                                return;
                            host.seekBar.setProgress(i * 50 + step);
                            LatLng sliceNextPoint; //当前移动到的点
                            // Latitude always advances by stepDelta. Longitude is found by solving
                            // lat = slope*lng + intercept, except that a slope of 0 uses plain
                            // linear longitude interpolation, because dividing by a zero slope
                            // cannot recover it.
                            if (Math.abs(slope) != Double.MAX_VALUE)//判断斜率是否存在
                            {
                                sliceNextPoint = new LatLng(startPoint.latitude + step * host.stepDelta, slope == 0
                                        ? startPoint.longitude + step * (endPoint.longitude - startPoint.longitude) / 50.0
                                        : (startPoint.latitude + step * host.stepDelta - intercept) / slope);
                            } else {
                                // With slope at ±Double.MAX_VALUE, the longitude stays at the
                                // start point's value and only the latitude moves.
                                double y = startPoint.latitude + step * host.stepDelta;
                                sliceNextPoint = new LatLng(y, startPoint.longitude);
                            }

                            host.showRecordAt(sliceNextPoint, null);
                            //动画再显示方位，跟随显示
                            if (dynamicDelay == host.interval && step % 5 == 0)
                                host.showPointAt(sliceNextPoint, true);
                            else if (dynamicDelay > (host.delay + host.interval) / 2 && step % 10 == 0)
                                host.showPointAt(sliceNextPoint, true);
                            else if (step == 25)
                                host.showPointAt(sliceNextPoint, true);

                            try {
                                sleep(dynamicDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Resets step so that every segment after a resumed one starts from its
                        // beginning.
                        step = 0;
                        host.updateSegment(i + 1);

                        // Shows the end point with its own record and then pauses one second
                        // before the next segment.
                        host.showRecordAt(endPoint, host.records.get(i + 1));
                        host.showPointAt(endPoint, true);

                        try {
                            this.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                    // Reaching the last point ends playback through host.stop().
                    host.stop();
                }
            }
        }
    }
}
