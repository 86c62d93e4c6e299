package fr.melvetix.lof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class LvlActivity extends Activity{

	private static final String PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }; 
	private LicenseCheckerCallback licenseCheckerCallback;
    private LicenseChecker licenceChecker;
    
    
    private void doCheck() {
        licenceChecker.checkAccess(licenseCheckerCallback);
    }
    
    @Override 
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        licenseCheckerCallback = new CheckerCallback();
        licenceChecker = new LicenseChecker(this, new ServerManagedPolicy(this,new AESObfuscator(SALT, getPackageName(), deviceId)), PUBLIC_KEY);
        doCheck();
    }

    /**
     * Opens the store page for this package, then finishes so the unlicensed screen is not left
     * behind.
     */
    DialogInterface.OnClickListener buyListener = new DialogInterface.OnClickListener() {

    	@Override
		public void onClick(DialogInterface dialog, int which) {
    		Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=fr.melvetix.lof"));
            startActivity(marketIntent);
            LvlActivity.this.finish();
		}
    	
    };
      
    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        
		@Override
		public void onClick(DialogInterface dialog, int which) {
			LvlActivity.this.finish();
		}
	};
    
    /**
     * The id is ignored, so the showDialog(0) call in dontAllow always gets this dialog. It cannot
     * be cancelled, which forces a choice between buying and exiting.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        return new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.license_title))
                .setMessage(getString(R.string.license_message))
                .setPositiveButton(getString(R.string.license_buy), buyListener)
                .setNegativeButton(getString(R.string.license_exit), exitListener)
                .create();
    }
    
   @Override
   protected void onDestroy() {
       super.onDestroy();
       // Releases the checker's connection to the licensing service when the activity goes away.
       licenceChecker.onDestroy();
   }
   
    private class CheckerCallback implements LicenseCheckerCallback {
    	
        public void allow(int policyReason) {
            if (isFinishing()) {
                // Don't update the UI if the Activity is finishing.
                return;
            }
            startMainActivity();
        }
 
        public void dontAllow(int policyReason) {
 
            if (isFinishing()) {
                // Don't update the UI if the Activity is finishing.
                return;
            }
            showDialog(0);
        }
 
        public void applicationError(int errorCode) {
            if (isFinishing()) {
                // Don't update the UI if the Activity is finishing.
                return;
            }
            // Report the error, then let the user in anyway.
            showError(errorCode);
            startMainActivity();
        }
    }
 
    /**
     * Starts the main screen and finishes this one, so pressing Back does not return to the
     * licence check.
     */
    private void startMainActivity() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }
    
    /**
     * The toast shows the raw error code reported by the licensing library.
     */
    private void showError(int errorCode) {
        String error = "Erreur de licence : " + errorCode;
        Toast.makeText(LvlActivity.this, error, Toast.LENGTH_LONG).show();
    }
}
