package fr.melvetix.lof.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import fr.melvetix.lof.R;
import fr.melvetix.lof.handler.TicketScannedCountHandler;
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
public class OnCounterTicketsTouchAndClickListener implements OnTouchListener,
		OnClickListener {

	/**
	 * Drives the scanned-ticket counter by taps and by press-and-hold, swapping the button
	 * background while pressed.
	 */
	private TicketScannedCountHandler mHandler;
	private ImageView ivBtnInc;
	private ScheduledExecutorService mUpdater;
	// Set once a hold has stepped the value, so the click that ends the hold adds nothing.
	private volatile boolean mHoldStepped;

	public OnCounterTicketsTouchAndClickListener(ImageView ivBtnInc,
			TicketScannedCountHandler countHandler) {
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
			// Restored on up and on cancel so the button never stays in its pressed look.
			v.setBackgroundDrawable(v.getContext().getResources()
					.getDrawable(R.drawable.rccbtnm));
		} else if (isPressed) {
			v.setBackgroundDrawable(v.getContext().getResources()
					.getDrawable(R.drawable.rccbtnm_on));
			startUpdating(v == ivBtnInc);
		}
		// Returning false leaves the event to onClick for a plain tap.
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
				// Runs off the UI thread and only posts a message.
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
		// First repeat after 200 ms, then one every 200 ms until release.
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
