package fr.melvetix.lof.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import fr.melvetix.lof.handler.JokerPlusNumberValueCountHandler;
import fr.melvetix.lof.utils.IConstants;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Drives the Joker Plus number by taps and press-and-hold; a hold posts a step every 200 ms.
 */
public class OnJokerPlusNumberValueTouchAndClickListener implements
		OnTouchListener, OnClickListener {

	private JokerPlusNumberValueCountHandler mHandler;
	private ImageView ivBtnInc;
	private ScheduledExecutorService mUpdater;
	// Set once a hold has stepped the value, so the click that ends the hold adds nothing.
	private volatile boolean mHoldStepped;

	public OnJokerPlusNumberValueTouchAndClickListener(ImageView ivBtnInc,
			JokerPlusNumberValueCountHandler countHandler) {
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
		// False keeps the touch from being consumed, so a tap still reaches onClick.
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
				// Called on the executor thread, so it posts to the handler.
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
		// The first step comes 200 ms after the press, then every 200 ms.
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
