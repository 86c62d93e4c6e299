/*
 * Opens a progress dialog for the draw date in the "rdd" extra, then runs a worker thread that
 * posts to a DrawResultHandler built on that dialog. The thread sends MSG_IND with the progress
 * text, followed by MSG_ERR when status is negative or MSG_CNF otherwise.
 */
package fr.melvetix.lof;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import fr.melvetix.pvd.common.handler.DrawResultHandler;

public class WinningsForTicketActivity extends Activity {
	
	private String ddVal;
	private int status;
	
	protected ProgressDialog mProgressDialog;
	
	/**
	 * Log tag for the error branch in compute().
	 */
	public static final String TAG="WinningsForTicketActivity";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ddVal = extras.getString("rdd");
			if (ddVal != null) {
				mProgressDialog = ProgressDialog
						.show(this, "Merci de patienter", "", true);
				mProgressDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								drawResultHandler.getLastMsg();
							}
						});
			}
		}
		// Created after the dialog so it receives it, which is null when there is no "rdd" extra,
		// and before compute() starts posting to it.
		drawResultHandler = new DrawResultHandler(mProgressDialog);
		compute();
	}
	private DrawResultHandler drawResultHandler;
	
	private void compute() {
		new Thread(new Runnable() {
			public void run() {
				String progressBarData = "Récupération des résultats du tirage du "
						+ ddVal + "...";

				Message msg = drawResultHandler.obtainMessage(
						StartActivity.MSG_IND, progressBarData);
				drawResultHandler.sendMessage(msg);

				// A negative status is also logged under TAG before the error message is sent.
				if (status < 0){
					Log.e(TAG,"error while retreiving draw result:"+status);
					msg = drawResultHandler.obtainMessage(
							StartActivity.MSG_ERR,
							"error while retreiving draw result:"+status);
					drawResultHandler
							.sendMessage(msg);
				} else {
					msg = drawResultHandler.obtainMessage(
							StartActivity.MSG_CNF,
							"Result computing ended successfully !");
					drawResultHandler.sendMessage(msg);
				}
			}
		}).start();
	}


}
