/*
 * Loads the OCR engine's language data on a background thread and reports the outcome on the main
 * thread. doInBackground calls the engine's init with the folder given as first parameter.
 * onPostExecute records the outcome on the activity, closes both progress dialogs and shows an
 * error if loading failed.
 */
package fr.melvetix.lof;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;

/**
 * Initialises the OCR engine off the main thread with the language data of
 * {@code <storage folder>/tessdata}, then tells the activity how it went.
 */
final class OcrInitAsyncTask extends AsyncTask<String, String, Boolean> {

    private static final String TAG = OcrInitAsyncTask.class.getSimpleName();

    private final CaptureActivity activity;
    private final TessBaseAPI baseApi;
    private final ProgressDialog dialog;
    private final ProgressDialog indeterminateDialog;
    private final String languageCode;
    private final String languageName;
    private final int ocrEngineMode;

    OcrInitAsyncTask(CaptureActivity activity, TessBaseAPI baseApi, ProgressDialog dialog,
            ProgressDialog indeterminateDialog, String languageCode, String languageName, int ocrEngineMode) {
        this.activity = activity;
        this.baseApi = baseApi;
        this.dialog = dialog;
        this.indeterminateDialog = indeterminateDialog;
        this.languageCode = languageCode;
        this.languageName = languageName;
        this.ocrEngineMode = ocrEngineMode;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // Only the first parameter is used, and it gets a trailing separator, so a folder /a/b
            // becomes /a/b/.
            return baseApi.init(params[0] + File.separator, languageCode, ocrEngineMode);
        } catch (RuntimeException e) {
            Log.e(TAG, "OCR engine initialisation failed", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Stored before the dialogs are dismissed so that the activity's dismiss listener can read
        // it.
        activity.initOcrResult = result;
        dialog.dismiss();
        // the activity's dismiss listener starts the camera when the engine is ready
        indeterminateDialog.dismiss();
        if (!result) {
            activity.showErrorMessage("Erreur", "Les données de reconnaissance de la langue "
                    + languageName + " sont introuvables. Veuillez réinstaller l'application.");
        }
    }
}
