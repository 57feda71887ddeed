// Stand-in for GalleryFinal's PauseOnScrollListener (shrunk name k): pauses image loading (c()) while a picker list scrolls, resumes (b()) when it stops.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.widget.AbsListView;

public abstract class k implements AbsListView.OnScrollListener {
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	/** The picker screen showing the list; this stand-in has no picker screens, so it stays null. */
	Activity activity;

	public k(boolean pauseOnScroll, boolean pauseOnFling) {
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
	}

	/** resume */
	public abstract void b();

	/** pause */
	public abstract void c();

	/** getActivity */
	public Activity a() {
		return activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) b();
		else if (scrollState == SCROLL_STATE_TOUCH_SCROLL ? pauseOnScroll : pauseOnFling) c();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
