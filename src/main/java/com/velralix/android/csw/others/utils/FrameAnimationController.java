/*
 * Runs one frame animation at a time across image views, switching between animated and still man
 * or woman drawables. The singleton keeps the running AnimationDrawable, and the static
 * lastImageView and lastIsMan record which view to restore when another one starts.
 */
package com.velralix.android.csw.others.utils;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.velralix.android.csw.R;

public class FrameAnimationController {
	private static FrameAnimationController instance;
	public static FrameAnimationController  getInstance(){
		if(instance == null){
			instance = new FrameAnimationController();
		}
		return instance;
	}

	public AnimationDrawable getAnimation(ImageView imageView){
		// Throws ClassCastException unless the view's current drawable is an AnimationDrawable.
		return (AnimationDrawable) imageView.getDrawable();
	}

	private AnimationDrawable animation;
	public void startAnimation(ImageView compView,int isMan){
		if(animation != null){
			animation.stop();
		}
		animation =
				getAnimation(compView);
		animation.start();

		lastImageView = compView;
		lastIsMan = isMan;

	}

	public void toggleAnimation(ImageView compView,int isMan){

		// Tapping the view that is animating stops it; any other view first stops the previous
		// animation and restores that view's still image.
		if(compView == lastImageView && animation != null && animation.isRunning()){
			stopAnimation(compView,isMan);

		} else {

			if(animation != null){
				stopAnimation(lastImageView,lastIsMan);
			}
			// isMan 0 or 1 picks the animation; any other value keeps the view's current drawable.
			if (isMan == 0) {
				compView.setImageResource(R.drawable.zb_anim_man);
			} else if (isMan == 1) {
				compView.setImageResource(R.drawable.zb_anim_woman);
			}


			animation =
					getAnimation(compView);
			animation.start();

			lastImageView = compView;
			lastIsMan = isMan;

		}

	}

	/**
	 * Stops the tracked animation whichever view is passed, then shows that view's still frame.
	 */
	public void stopAnimation(ImageView compView,int isMan){
		if(animation != null){
			animation.stop();

			if(isMan == 0){
				compView.setImageResource(R.drawable.man10);
			} else if(isMan == 1){
				compView.setImageResource(R.drawable.woman10);
			}
		}

	}



	private static ImageView lastImageView = null;
	private static int lastIsMan = 0;


}
