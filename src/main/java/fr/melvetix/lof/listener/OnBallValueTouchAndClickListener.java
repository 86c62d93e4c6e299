package fr.melvetix.lof.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import fr.melvetix.lof.handler.BallValueCountHandler;
import fr.melvetix.lof.utils.IConstants;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Drives a counter by taps and by press-and-hold: a tap calls the handler directly, a hold posts a
 * message every 200 ms until the finger lifts.
 */
public class OnBallValueTouchAndClickListener implements OnTouchListener,
		OnClickListener {

	private BallValueCountHandler mHandler;
	private ImageView ivBtnInc;
	private ScheduledExecutorService mUpdater;
	// Set once a hold has stepped the value, so the click that ends the hold adds nothing.
	private volatile boolean mHoldStepped;

	public OnBallValueTouchAndClickListener(ImageView ivBtnInc,
			BallValueCountHandler countHandler) {
		this.ivBtnInc = ivBtnInc;
		this.mHandler = countHandler;
	}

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
		// Returning false lets the click listener still run after the touch, so a short tap also
		// reaches onClick.
		return false;
	}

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
				// Runs on the executor thread, so it posts to the handler instead of touching the
				// counter.
				mHandler.sendEmptyMessage(IConstants.MSG_INC);
			} else {
				mHandler.sendEmptyMessage(IConstants.MSG_DEC);
			}
		}
	}

	private void startUpdating(boolean inc) {
		if (mUpdater != null) {
			Log.e(getClass().getSimpleName(),
					"Another executor is still active");
			return;
		}
		mHoldStepped = false;
		mUpdater = Executors.newSingleThreadScheduledExecutor();
		// First repeat comes 200 ms after the press, so a quick tap ends before any repeated step.
		mUpdater.scheduleAtFixedRate(new UpdateCounterTask(inc),
				200L, 200L,
				TimeUnit.MILLISECONDS);
	}

	private void stopUpdating() {
		// Both buttons share this listener: the second of two releases finds no updater.
		if (mUpdater != null) {
			mUpdater.shutdownNow();
		}
		mUpdater = null;
	}
}
