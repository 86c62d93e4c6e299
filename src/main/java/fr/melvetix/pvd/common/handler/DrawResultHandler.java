package fr.melvetix.pvd.common.handler;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

public class DrawResultHandler extends Handler {

	private ProgressDialog progressDialog;
	/**
	 * Keeps the what code of the latest message so callers can tell whether the work ended in
	 * success (0) or error (1).
	 */
	private int lastMsg;

	public DrawResultHandler(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		lastMsg = msg.what;
		switch (msg.what) {
		// Success and error both only close the dialog; the carried text is read but not shown.
		case 0:
			String successfulMessage = (String) msg.obj;
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		case 1:
			String errorMessage = (String) msg.obj;
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		case 2:
			// progress update: show the message carried by the message object
			if (progressDialog.isShowing()) {
				String currentMessage = (String) msg.obj;
				progressDialog.setMessage(currentMessage);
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
