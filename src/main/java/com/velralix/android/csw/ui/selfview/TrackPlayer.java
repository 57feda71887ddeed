/*
 * Player panel that shows one track's title, cover, times and progress and wires its buttons to
 * separate listener classes. Those listeners reach back into the package-visible fields: they call
 * hasTrack first, then the PlayerController from setController, and the panel toggle flips panel,
 * toggleButton and panelOpen. setData fills the views and opens the panel, while updateProgress
 * and setStatus push playback state into the views.
 */
package com.velralix.android.csw.ui.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.ImageLoader;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TimeUtil;
import com.velralix.android.csw.others.utils.TipUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class TrackPlayer extends LinearLayout {

    private TextView titleText;
    private ImageView coverImage;
    private MusicPlayButton playButton;
    private ImageView nextButton;
    private ImageView prevButton;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView durationText;
    ImageView toggleButton;
    RelativeLayout panel;

    private View contentView;
    private Track track;
    Context context;
    boolean panelOpen = false;
    PlayerController controller;

    public TrackPlayer(Context context) {
        super(context);
        init(context);
    }

    public TrackPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Inflating must come before findViews, and findViews before setListeners, since the listeners
     * are attached to the views that were found.
     */
    private void init(Context context) {

        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.view_track_player, this, true);
        findViews();
        setListeners();
    }

    /**
     * Shows the no-track tip as a side effect when it returns false, so callers need not show
     * their own.
     */
    final boolean hasTrack() {
        if (track == null) {
            TipUtil.showToast(context, context.getString(R.string.fm_no_track), 2);
            return false;
        } else {
            return true;
        }
    }

    private void showPanel() {
        panelOpen = true;
        toggleButton.setImageResource(R.drawable.fm_panel_open);
        panel.setVisibility(VISIBLE);
    }

    public void findViews() {
        toggleButton = (ImageView) findViewById(R.id.player_control);
        coverImage = (ImageView) findViewById(R.id.iv_track);
        currentTimeText = (TextView) findViewById(R.id.tv_schedule);
        durationText = (TextView) findViewById(R.id.tv_duration);
        seekBar = (SeekBar) findViewById(R.id.sb_track);
        titleText = (TextView) findViewById(R.id.tv_track_name);
        prevButton = (ImageView) findViewById(R.id.iv_last_track);
        playButton = (MusicPlayButton) findViewById(R.id.iv_track_control);
        nextButton = (ImageView) findViewById(R.id.iv_next_track);
        panel = (RelativeLayout) findViewById(R.id.ll_content);
    }

    /**
     * currentPosition is in milliseconds and is shown as whole seconds, e.g. 65400 gives 65;
     * progress goes to the seek bar unchanged, so it must use the bar's own scale.
     */
    public void updateProgress(int currentPosition, int progress) {
        currentTimeText.setText(TimeUtil.formatDuration((int) ((float) currentPosition / 1000)));
        seekBar.setProgress(progress);
    }

    public void setListeners() {
        toggleButton.setOnClickListener(new PanelToggleListener(this));
        seekBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));
        prevButton.setOnClickListener(new LockedClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    public Track getData() {
        return track;
    }

    /**
     * Listeners use this controller once a track is set, so it is needed by then.
     */
    public void setController(PlayerController controller) {
        this.controller = controller;
    }

    /**
     * A null track is stored but leaves the views as they were; later clicks then fail hasTrack.
     */
    public void setData(Track track) {
        this.track = track;
        if (track != null) {
            titleText.setText(track.getTrackTitle());
            durationText.setText(TimeUtil.formatDuration(track.getDuration()));
            currentTimeText.setText("00:00");
            seekBar.setProgress(0);

            // A blank cover URL shows the default cover; otherwise the URL is loaded with
            // fm_cover_placeholder as its placeholder.
            if (!StringUtils.isBlank(track.getCoverUrlMiddle())) {
                ImageLoader.loadUrlImageWithSize(context.getApplicationContext(), track.getCoverUrlMiddle(),
                        coverImage, R.drawable.fm_cover_placeholder, 170);
            } else {
                coverImage.setImageResource(R.drawable.fm_cover_default);
            }

            showPanel();
        }
    }

    public void setStatus(int status) {
        // Status 6 also clears the elapsed time; every code is passed on to the play button.
        if (status == 6) {
            currentTimeText.setText("00:00");
        }
        playButton.setStatus(status);
    }
}
