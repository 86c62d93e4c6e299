package fr.melvetix.lof.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import fr.melvetix.lof.handler.StarValueCountHandler;
import fr.melvetix.lof.utils.IConstants;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Listener for the + and - buttons (inc or dec) for plus and minus buttons in
 * 2 possible states : pressed and released
 * 
 */
public class OnStarValueTouchAndClickListener implements OnTouchListener,
		OnClickListener {

	/**
	 * The running updater, if any, steps the value while a button is held.
	 */
	private StarValueCountHandler mHandler;
	private ImageView ivBtnInc;
	private ScheduledExecutorService mUpdater;
	// Set once a hold has stepped the value, so the click that ends the hold adds nothing.
	private volatile boolean mHoldStepped;

	public OnStarValueTouchAndClickListener(ImageView ivBtnInc,
			StarValueCountHandler countHandler) {
		this.ivBtnInc = ivBtnInc;
		this.mHandler = countHandler;
	}

	/**
	 * @see OnTouchListener
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean isReleased = event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL;
		boolean isPressed = event.getAction() == MotionEvent.ACTION_DOWN;

		if (isReleased) {
			stopUpdating();
		} else if (isPressed) {
			startUpdating(v == ivBtnInc);
		}
		// Not consuming the event lets the click listener run on a short tap.
		return false;
	}

	/**
	 * @see OnClickListener
	 */
	@Override
	public void onClick(View v) {
		// A tap steps once; the click ending a hold that already stepped is skipped.
		if (!mHoldStepped) {
			if (v == ivBtnInc) {
				mHandler.inc();
			} else {
				mHandler.dec();
			}
		}
		mHoldStepped = false;
	}

	private class UpdateCounterTask implements Runnable {

		private boolean mInc;

		public UpdateCounterTask(boolean inc) {
			mInc = inc;
		}

		@Override
		public void run() {
			mHoldStepped = true;
			if (mInc) {
				// Runs on the executor thread; the handler applies the step on its own thread.
				mHandler.sendEmptyMessage(IConstants.MSG_INC);
			} else {
				mHandler.sendEmptyMessage(IConstants.MSG_DEC);
			}
		}
	}

	/**
	 * Start the counter step at 0.2sec
	 * 
	 * @param inc
	 *            true to increment, false to decrement
	 */
	private void startUpdating(boolean inc) {
		// A second press while one is active is logged and ignored, keeping one executor at a
		// time.
		if (mUpdater != null) {
			Log.e(getClass().getSimpleName(),
					"Another executor is still active");
			return;
		}
		mHoldStepped = false;
		mUpdater = Executors.newSingleThreadScheduledExecutor();
		mUpdater.scheduleAtFixedRate(new UpdateCounterTask(inc),
				200L, 200L,
				TimeUnit.MILLISECONDS);
	}

	/**
	 * Stop the counter task
	 */
	private void stopUpdating() {
		// Both buttons share this listener: the second of two releases finds no updater.
		if (mUpdater != null) {
			mUpdater.shutdownNow();
		}
		mUpdater = null;
	}
}
