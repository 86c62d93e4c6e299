/*
 * Dialog that, given a grid number, sets its title to a French message saying that grid was
 * already scanned.
 */
package fr.melvetix.lof.ui;

import android.app.Dialog;
import android.content.Context;

public class GridAlreadyExistsDialog extends Dialog {

	public GridAlreadyExistsDialog(Context context) {
		super(context);
		setMessage();
	}
	
	private void setMessage() {
		
	}
	
	public void show(int gridId) {
		setTitle("Grille " + gridId + " déjà scannée.");
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
}
