package fr.melvetix.lof.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import fr.melvetix.lof.R;
import fr.melvetix.lof.handler.GridToScanCountHandler;
import fr.melvetix.lof.utils.IConstants;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Listener for plus and minus buttons changing background while pressed
 * 
 * @see android.view.View.OnTouchListener
 * @see android.view.View.OnClickListener
 * 
 */
public class OnCounterItemTouchAndClickListener implements OnTouchListener,
		OnClickListener {

	/**
	 * Drives the grid-to-scan counter by taps and by press-and-hold, and swaps the button
	 * background between pressed and released.
	 */
	private GridToScanCountHandler mHandler;
	private ImageView ivBtnInc;
	private ScheduledExecutorService mUpdater;
	// Set once a hold has stepped the value, so the click that ends the hold adds nothing.
	private volatile boolean mHoldStepped;

	public OnCounterItemTouchAndClickListener(ImageView ivBtnInc,
			GridToScanCountHandler countHandler) {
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
			// The released background is restored on both up and cancel, so a drag off the button
			// does not leave it looking pressed.
			v.setBackgroundDrawable(v.getContext().getResources()
					.getDrawable(R.drawable.rs));
		} else if (isPressed) {
			v.setBackgroundDrawable(v.getContext().getResources()
					.getDrawable(R.drawable.rs_on));
			startUpdating(v == ivBtnInc);
		}
		// Returning false lets onClick still fire for a short tap.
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
				// Posted from the executor thread.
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
		// Repeats every 200 ms, starting 200 ms after the press.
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
