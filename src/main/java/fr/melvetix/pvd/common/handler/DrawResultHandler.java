package fr.melvetix.pvd.common.handler;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

public class DrawResultHandler extends Handler {

	private ProgressDialog progressDialog;
	/**
	 * Keeps the what code of the latest message so callers can tell whether the work ended in
	 * success (1) or error (0).
	 */
	private int lastMsg;

	public DrawResultHandler(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		lastMsg = msg.what;
		switch (msg.what) {
		// Error and success both only close the dialog; the carried text is not shown.
		case 0:
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		case 1:
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		case 2:
			// progress update: show the message carried by the message object
			if (progressDialog.isShowing()) {
				progressDialog.setMessage((String) msg.obj);
			}
			break;
		default:
			break;
		}
	}

	public int getLastMsg() {
		return lastMsg;
	}

}
