// Stand-in for the Ximalaya open SDK class XmPlayerManager: plays a list of tracks' URLs with android.media.MediaPlayer.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Plays in the app's own process through one MediaPlayer, unlike the SDK, whose manager drives a
 * separate player service. Here init only marks the manager connected and posts onConnected, so
 * connecting cannot fail. Playback keeps to list order: when a sound completes the next one
 * starts, and after the last sound the player stays completed. Every listener call is posted to
 * the main looper.
 */
public class XmPlayerManager {

	public interface IConnectListener {
		void onConnected();
	}

	// Values of getPlayerStatus().
	private static final int STATE_IDLE = 0, STATE_PREPARED = 2, STATE_STARTED = 3, STATE_STOPPED = 4,
			STATE_PAUSED = 5, STATE_COMPLETED = 6, STATE_ERROR = 7, STATE_PREPARING = 9;
	private static final int PROGRESS_INTERVAL_MS = 1000;

	private static XmPlayerManager instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();
	// Position (ms) each sound was left at, for breakpoint resume; cleared by clearPlayCache.
	private final Map<Long, Integer> breakpoints = new HashMap<>();
	private IConnectListener connectListener;
	private boolean connected;
	private MediaPlayer player;
	private List<Track> playList = new ArrayList<>();
	private int index = -1;
	private int status = STATE_IDLE;

	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (status == STATE_STARTED) {
				final int position = player.getCurrentPosition();
				final int duration = player.getDuration();
				for (IXmPlayerStatusListener l : listeners) {
					l.onPlayProgress(position, duration);
				}
				handler.postDelayed(this, PROGRESS_INTERVAL_MS);
			}
		}
	};

	private XmPlayerManager(Context context) {
		this.context = context;
	}

	public static synchronized XmPlayerManager getInstance(Context context) {
		if (instance == null) {
			instance = new XmPlayerManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Connects to the player; the connect listener hears onConnected on the main looper. */
	public void init() {
		if (connected) {
			return;
		}
		connected = true;
		handler.post(() -> {
			if (connectListener != null) {
				connectListener.onConnected();
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public void setOnConnectedListerner(IConnectListener listener) {
		connectListener = listener;
	}

	public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
		listeners.remove(listener);
	}

	/** Takes a copy of the list and plays the sound at startIndex. */
	public void playList(List<Track> list, int startIndex) {
		switchTo(new ArrayList<>(list), startIndex);
	}

	public void play() {
		switch (status) {
			case STATE_PREPARED:
			case STATE_PAUSED:
			case STATE_COMPLETED:
				player.start();
				started();
				break;
			case STATE_STARTED:
			case STATE_PREPARING:
				break;
			default: // idle, stopped or failed: load the current sound again
				if (getCurrSound() != null) {
					event(IXmPlayerStatusListener::onBufferingStart);
					prepare((Track) getCurrSound());
				}
				break;
		}
	}

	public void pause() {
		if (status == STATE_STARTED) {
			player.pause();
			status = STATE_PAUSED;
			handler.removeCallbacks(progressTask);
			event(IXmPlayerStatusListener::onPlayPause);
		}
	}

	public void stop() {
		if (status == STATE_IDLE || status == STATE_STOPPED || status == STATE_ERROR) {
			return;
		}
		keepBreakpoint();
		player.reset();
		status = STATE_STOPPED;
		handler.removeCallbacks(progressTask);
		event(IXmPlayerStatusListener::onPlayStop);
	}

	/** Position in milliseconds. */
	public void seekTo(int position) {
		if (status == STATE_STARTED || status == STATE_PAUSED || status == STATE_PREPARED || status == STATE_COMPLETED) {
			player.seekTo(position);
		}
	}

	/** percent is a fraction of the duration, 0..1. */
	public void seekToByPercent(float percent) {
		if (status == STATE_STARTED || status == STATE_PAUSED || status == STATE_PREPARED || status == STATE_COMPLETED) {
			seekTo((int) (player.getDuration() * percent));
		}
	}

	public int getPlayerStatus() {
		return status;
	}

	public boolean isPlaying() {
		return status == STATE_STARTED;
	}

	public PlayableModel getCurrSound() {
		return index >= 0 && index < playList.size() ? playList.get(index) : null;
	}

	public boolean hasNextSound() {
		return index + 1 < playList.size();
	}

	public boolean hasPreSound() {
		return index > 0;
	}

	public void playNext() {
		if (hasNextSound()) {
			switchTo(playList, index + 1);
		}
	}

	public void playPre() {
		if (hasPreSound()) {
			switchTo(playList, index - 1);
		}
	}

	/** Forgets where sounds were left (the breakpoints). */
	public void clearPlayCache() {
		breakpoints.clear();
	}

	/** Drops the media player, the play list and the connection; init() connects again. */
	public void release() {
		handler.removeCallbacks(progressTask);
		if (player != null) {
			player.release();
			player = null;
		}
		playList = new ArrayList<>();
		index = -1;
		status = STATE_IDLE;
		connected = false;
	}

	private void switchTo(List<Track> list, int newIndex) {
		final PlayableModel last = getCurrSound();
		keepBreakpoint();
		handler.removeCallbacks(progressTask);
		playList = list;
		index = newIndex;
		final Track track = playList.get(newIndex);
		event(l -> l.onSoundSwitch(last, track));
		event(IXmPlayerStatusListener::onBufferingStart);
		prepare(track);
	}

	private void prepare(Track track) {
		MediaPlayer mp = mediaPlayer();
		mp.reset();
		status = STATE_PREPARING;
		try {
			mp.setDataSource(url(track));
			mp.prepareAsync();
		} catch (Exception e) {
			failed(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
	}

	private void started() {
		status = STATE_STARTED;
		event(IXmPlayerStatusListener::onPlayStart);
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
	}

	private void failed(int what, int extra) {
		status = STATE_ERROR;
		handler.removeCallbacks(progressTask);
		final XmPlayerException exception = new XmPlayerException(what, extra);
		event(l -> l.onError(exception));
	}

	private void keepBreakpoint() {
		Track track = (Track) getCurrSound();
		if (track != null && (status == STATE_STARTED || status == STATE_PAUSED)) {
			breakpoints.put(track.getDataId(), player.getCurrentPosition());
		}
	}

	private static String url(Track track) {
		if (track.getDownloadedSaveFilePath() != null) return track.getDownloadedSaveFilePath();
		if (track.getPlayUrl64() != null) return track.getPlayUrl64();
		if (track.getPlayUrl32() != null) return track.getPlayUrl32();
		if (track.getPlayUrl64M4a() != null) return track.getPlayUrl64M4a();
		return track.getPlayUrl24M4a();
	}

	private MediaPlayer mediaPlayer() {
		if (player != null) {
			return player;
		}
		player = new MediaPlayer();
		player.setOnPreparedListener(mp -> {
			status = STATE_PREPARED;
			event(IXmPlayerStatusListener::onSoundPrepared);
			Track track = (Track) getCurrSound();
			Integer breakpoint = track == null ? null : breakpoints.remove(track.getDataId());
			if (breakpoint != null && XmPlayerConfig.getInstance(context).isBreakpointResume()) {
				mp.seekTo(breakpoint);
			}
			mp.start();
			event(IXmPlayerStatusListener::onBufferingStop);
			started();
		});
		player.setOnCompletionListener(mp -> {
			Track track = (Track) getCurrSound();
			if (track != null) {
				breakpoints.remove(track.getDataId());
			}
			status = STATE_COMPLETED;
			handler.removeCallbacks(progressTask);
			event(IXmPlayerStatusListener::onSoundPlayComplete);
			if (hasNextSound()) {
				switchTo(playList, index + 1);
			}
		});
		player.setOnErrorListener((mp, what, extra) -> {
			failed(what, extra);
			return true;
		});
		player.setOnInfoListener((mp, what, extra) -> {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				event(IXmPlayerStatusListener::onBufferingStart);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				event(IXmPlayerStatusListener::onBufferingStop);
			}
			return false;
		});
		player.setOnBufferingUpdateListener((mp, percent) -> event(l -> l.onBufferProgress(percent)));
		player.setOnSeekCompleteListener(mp -> {
			final int position = mp.getCurrentPosition();
			final int duration = mp.getDuration();
			event(l -> l.onPlayProgress(position, duration));
		});
		return player;
	}

	/** Tells every listener, on the main looper, in the order things happened. */
	private void event(final Consumer<IXmPlayerStatusListener> call) {
		handler.post(() -> {
			for (IXmPlayerStatusListener l : listeners) {
				call.accept(l);
			}
		});
	}
}
