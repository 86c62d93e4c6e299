/*
 * Runs the camera scanning workflow for a lottery ticket: continuous Tesseract OCR sends each
 * decoded text to handleOcrContinuousDecode, which passes it to the EMTicketAnalyser for the
 * current ticketState (1 draw date, 2 grids, 4 and 5 the two jokerPlus numbers, 6 done). When an
 * analyser resolves a value, decoding pauses and the scanned image is shown with the result. The
 * image tags of btnBottomLeft and btnBottomCenter then switch them to validate and correct.
 * Validating advances ticketState and resumes decoding, while step 3, the jokerPlus bet, is
 * entered through a dialog. The camera opens only once both the OCR engine is ready and the
 * preview surface exists.
 */
package fr.melvetix.lof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.tesseract.android.TessBaseAPI;

import fr.melvetix.lof.analyser.EMTicketAnalyser;
import fr.melvetix.lof.cam.CameraManager;
import fr.melvetix.lof.cam.CameraStateManager;
import fr.melvetix.lof.handler.BallValueCountHandler;
import fr.melvetix.lof.handler.JokerPlusNumberValueCountHandler;
import fr.melvetix.lof.handler.StarValueCountHandler;
import fr.melvetix.lof.listener.FinishListener;
import fr.melvetix.lof.listener.OnBallValueTouchAndClickListener;
import fr.melvetix.lof.listener.OnCheckedChangeRBJockerPlusListener;
import fr.melvetix.lof.listener.OnDrawingDateChangeListener;
import fr.melvetix.lof.listener.OnJokerPlusNumberValueTouchAndClickListener;
import fr.melvetix.lof.listener.OnStarValueTouchAndClickListener;
import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.manager.EMVirtualTicketManager;
import fr.melvetix.lof.manager.TtsManager;
import fr.melvetix.lof.manager.sound.BeepManager;
import fr.melvetix.lof.model.DrawDateResult;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.model.EMJokerPlus;
import fr.melvetix.lof.model.GridStateResult;
import fr.melvetix.lof.model.IGridStateForTicket;
import fr.melvetix.lof.model.ITicketState;
import fr.melvetix.lof.ui.ScannerDialogPreferences;
import fr.melvetix.lof.ui.UIManager;
import fr.melvetix.lof.utils.BitmapUtils;
import fr.melvetix.lof.utils.DateUtils;
import fr.melvetix.lof.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

/**
 * Scans a ticket with the camera: the draw date, the grids and then the Joker Plus
 * numbers, and lets the user correct each scanned result.
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * SETTINGS_ID and ABOUT_ID are only added to the options menu, and the OPTIONS_* ids only to
     * the context menu. Each menu's switch sees only its own items, so SETTINGS_ID and
     * OPTIONS_COPY_RECOGNIZED_TEXT_ID can share Menu.FIRST.
     */
    private static final int SETTINGS_ID = Menu.FIRST;
    private static final int OPTIONS_COPY_RECOGNIZED_TEXT_ID = Menu.FIRST;
    private static final int ABOUT_ID = Menu.FIRST + 1;
    private static final int OPTIONS_SHARE_RECOGNIZED_TEXT_ID = Menu.FIRST + 2;
    private static final int OPTIONS_SHARE_TRANSLATED_TEXT_ID = Menu.FIRST + 3;
    private static final boolean CONTINUOUS_DISPLAY_RECOGNIZED_TEXT = true;

    private CameraManager cameraManager;
    /**
     * Created in initCamera, and creating it starts the preview; it stays null until the camera
     * has been opened once.
     */
    private CaptureActivityHandler handler;
    /**
     * Most recent continuous OCR result. It is set to null by a failed decode and by
     * resetStatusView, and the showOCR* methods show an error toast instead of a result screen
     * when it is null.
     */
    private OcrResult lastResult;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. When it is still true after a pause,
     * surfaceCreated will not be called again, so resumeOCR opens the camera itself.
     */
    private boolean hasSurface;

    /**
     * Image of the last frame that produced a shown result; a correction that leaves the value
     * equal to the scanned one redisplays this bitmap unchanged.
     */
    private Bitmap lastBitmap;
    /**
     * Tesseract page segmentation mode applied in resumeOCR; retrievePreferences overwrites it
     * when its fixed mode name matches an entry of the pagesegmentationmodes array.
     */
    private int pageSegmentationMode = 3;
    /**
     * Compared in onResume with its previous value; a change there forces a new engine to be
     * built.
     */
    private int ocrEngineMode = TessBaseAPI.OEM_TESSERACT_ONLY;

    /** True once the OCR engine is initialized. */
    private boolean isEngineReady;
    /**
     * True while a result is on screen and decoding is stopped; the back key then resumes scanning
     * instead of leaving the screen.
     */
    private boolean isPaused;
    /**
     * Static, so every instance of the activity shares it; checkFirstLaunch recomputes it in each
     * onCreate and getFirstLaunch exposes it.
     */
    private static boolean isFirstLaunch; // True if this is the first time the app is being run
    /**
     * Character blacklist and whitelist read in retrievePreferences and applied to baseApi each
     * time resumeOCR runs.
     */
    private String characterBlacklist;
    private String characterWhitelist;

    private ProgressDialog dialog; // for initOcr
    private ProgressDialog indeterminateDialog; // also for initOcr - init OCR engine
    /**
     * Read when the initialization progress dialog is dismissed; only a true value turns on
     * continuous mode and starts the camera.
     */
    protected boolean initOcrResult;
    private ImageView btnBottomCenter;
    private ImageView btnBottomLeft;
    private ImageView btnBottomRight;
    private String sourceLanguageReadable; // Readable language name
    private String sourceLanguageCodeOcr; // Language code used by Tesseract, such as "eng" for English.
    /**
     * Becomes true only in the dismiss listener of initOcrEngine. It is passed to every new
     * CaptureActivityHandler, and while it is true the hardware camera key takes no picture.
     */
    private boolean isContinuousModeActive; // Whether we are doing OCR in continuous mode
    private SharedPreferences prefs;
    private TessBaseAPI baseApi;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    static final String OSD_FILENAME = "tesseract-ocr-3.01.osd.tar";
    static final String OSD_FILENAME_BASE = "osd.traineddata";
    static final String DOWNLOAD_BASE = "http://tesseract-ocr.googlecode.com/files/";
    static final int MINIMUM_MEAN_CONFIDENCE = 0;
    public static final String DEFAULT_PAGE_SEGMENTATION_MODE = "Auto";
    public static final String DEFAULT_OCR_ENGINE_MODE = "Tesseract";
    public static final boolean DEFAULT_TOGGLE_LIGHT = false;
    public static final boolean DEFAULT_TOGGLE_AUTO_FOCUS = true;
    public static final boolean DEFAULT_TOGGLE_CONTINUOUS = false;
    public static final boolean DEFAULT_TOGGLE_REVERSED_IMAGE = false;
    public static final boolean DEFAULT_TOGGLE_VOICE = true;
    public static final boolean DEFAULT_TOGGLE_BEEP = true;

    /**
     * Overlay on the camera preview that draws the framing rectangle and the recognized text; it
     * is hidden while a result is shown.
     */
    private ScannerView viewfinderView;
    private TextView ocrResultView;
    /**
     * Panel holding the scanned image and the three result labels; made visible by the
     * handleOcr*Decode methods and hidden again by resetStatusView.
     */
    private View resultView;
    private LinearLayout llresultView;
    private ImageView bivScanResult;
    private View scanTopRightView;
    private RelativeLayout rl_advice_map_center;
    private Dialog adDialog;
    private TextView tv_lbl_ad_cd;
    /**
     * Countdown that drives the ad dialog label and dismisses the dialog when it runs out.
     */
    private EMCdt cdt;
    private TextView tvRes1;
    private TextView tvRes2;
    private TextView tvRes3;
    private TextView tvTicketStatusTitle;
    private TextView tvCurrentStatusTitle;
    private TextView tvTicketStatus1;
    private TextView tvTicketStatus2;
    private TextView tvTicketStatus3;
    private ImageView ivTicketStatus1;
    private ImageView ivTicketStatus2;
    private ImageView ivTicketStatus3;
    private ImageView ivBall1;
    private ImageView ivBall2;
    private ImageView ivBall3;
    private ImageView ivBall4;
    private ImageView ivBall5;
    private ImageView ivStar1;
    private ImageView ivStar2;
    private ImageView ivJP1;
    private ImageView ivJP2;
    private ImageView ivJP3;
    private ImageView ivJP4;
    private ImageView ivJP5;
    private ImageView ivJP6;
    private ImageView ivJP7;
    private Dialog modifyGridDialog;
    private Dialog modifyBallValueDialog;
    private Dialog modifyStarValueDialog;
    private Dialog modifyJokerPlusNumberDialog;
    /**
     * Single-digit editor opened from the jokerPlus number correction dialog; a new one is built
     * each time the digits are filled in.
     */
    private Dialog modifyJokerNumberPlusValueDialog;
    TableLayout tlJpSubRes ;
    TableRow trJpGoBet ;
    TableRow trJpGoPm ;
    TableRow trJpGtBet ;
    TableRow trJpGtPm ;
    TextView tvJpGoValRes ;
    TextView tvJpGoBvvRes ;
    TextView tvJpGoOpmValRes ;
    TextView tvJpGtValRes ;
    TextView tvJpGtBvvRes ;
    TextView tvJpGtOpmValRes ;
    private TextView tvBallChangeValue;
    private TextView tvStarChangeValue;
    private TextView tvJokerPlusNumberChangeValue;
    private TextView tvTopJpGid;
    LinearLayout llJpBres;
    private ImageView ivCurrentStatus1;
    private ImageView ivCurrentStatus2;
    private ImageView ivCurrentStatus3;
    private TextView tvCurrentStatus1;
    private TextView tvCurrentStatus2;
    private TextView tvCurrentStatus3;
    private ImageView ivBallCounterInc;
    private ImageView ivBallCounterDec;
    private ImageView ivStarCounterInc;
    private ImageView ivStarCounterDec;
    private ImageView ivJokerPlusNumberCounterInc;
    private ImageView ivJokerPlusNumberCounterDec;
    private Dialog drawingDateModifyDialog;
    private OnBallValueTouchAndClickListener ballValueTouchAndClickListener;
    private BallValueCountHandler ballValueCountHandler;
    private OnStarValueTouchAndClickListener starValueTouchAndClickListener;
    private StarValueCountHandler starValueCountHandler;
    private OnJokerPlusNumberValueTouchAndClickListener jokerPlusNumberValueTouchAndClickListener;
    private JokerPlusNumberValueCountHandler jokerPlusNumberValueCountHandler;
    private OnDrawingDateChangeListener drawingDateChangeListener;
    /**
     * Formatted date from the last draw date analysis; it stays null until the analyser resolves a
     * date and is what the validate button sends to the virtual ticket.
     */
    private String currentDrawDate;
    private BeepManager beepManager;
    /**
     * Alias for this activity, used where anonymous listeners need a Context and this would refer
     * to the listener.
     */
    final Context context = this;

    /**
     * Grid from the last successful grid analysis. The correction dialogs edit it in place through
     * EMTicketManager, and the grid re-scan button sets it back to null.
     */
    private EMGrid currentGrid;
    /**
     * Built by the OK button of the bet dialog and null before that; steps 4 and 5 then write the
     * scanned numbers into its two games.
     */
    private EMJokerPlus currentJokerPlus;
    private DrawDateResult currentDrawDateResult;
    /**
     * Keeps the on-screen virtual ticket in step with each validated draw date, grid and jokerPlus
     * entry.
     */
    private EMVirtualTicketManager virtualTicketManager;
    private ScrollView vtScrollView;
    private LinearLayout vtLinearLayout;
    private ImageView vtIvController;
    /**
     * Draw date chosen in the correction dialog. The empty string means no correction has been
     * made yet, and the dialog then starts from the scanned date.
     */
    private String dateUpdated="";
    /**
     * Mutable copy of lastBitmap, made with copy(config, true). It is the bitmap passed to
     * decorateOutdatedScanResult when a corrected value differs from the scanned one.
     */
    private Bitmap lastBitmapCopy;
    /**
     * Workflow step: 0 before scanning, 1 draw date, 2 grids, 3 jokerPlus bet, 4 and 5 the
     * jokerPlus numbers of game one and game two, 6 finished. Both bottom buttons and
     * handleOcrContinuousDecode branch on it.
     */
    private int ticketState = ITicketState.T_S_INIT;
    /**
     * Copied from the completion check of the last decoded grid. When it is true, validating that
     * grid moves on to the bet step instead of scanning another grid.
     */
    private boolean isEMTicketGridsCompleted = false;
    private RadioButton rbYesGameOne;
    private RadioButton rbNoGameOne;
    private CheckBox cbOneEuroGameOne;
    private CheckBox cbTwoEuroGameOne;
    private CheckBox cbPMGameOne;
    private RadioButton rbYesGameTwo;
    private RadioButton rbNoGameTwo;
    private CheckBox cbOneEuroGameTwo;
    private CheckBox cbTwoEuroGameTwo;
    private CheckBox cbPMGameTwo;
    private Dialog jokerPlusBetDialog;
    /**
     * Scanned number of game one with spaces removed. It is refreshed from currentJokerPlus after
     * each single-digit correction, so the outer OK button saves the edited value.
     */
    private String jokerPlusNumberGameOne;
    private String jokerPlusNumberGameTwo;
    /**
     * -1 until a grid has been analysed, then the state id from GridStateResult;
     * GRID_STATE_ALREADY_EXISTS makes handleOcrContinuousDecode report a grid that was already
     * scanned.
     */
    private int gridStateForTicket = -1;
    private GridStateResult gridStateResultForTicket;
    /**
     * 1-based position of the star, ball or jokerPlus digit being edited. A digit image's click
     * sets it, and the OK button of the value dialog reads it.
     */
    private int starToModifyId;
    private int ballToModifyId;
    private int jokerPlusNumberToModifyId;

    /**
     * Shows a dialog that can't be canceled and starts EMCdt. onTick writes the remaining seconds
     * into tv_lbl_ad_cd, and onFinish dismisses the dialog, so the user waits out the whole
     * duration.
     */
    private void showAdPrompt() {
        // display alert on start
        // generate duration between 3s & 11s
        int dur = (int) (Math.random() * 8000) + 3000;
        // Counts down dur milliseconds and ticks every 1000 ms.
        cdt = new EMCdt(dur, 1000);
        adDialog = new Dialog(this);
        adDialog.setCancelable(false);
        adDialog.setTitle("Publicité");
        adDialog.setContentView(R.layout.ad_a_dlg);

        // Looked up before cdt.start(), because every tick writes to this label.
        tv_lbl_ad_cd = (TextView) adDialog
                .findViewById(R.id.tv_lbl_ad_cd);

        cdt.start();
        adDialog.show();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The ad dialog is opened first and stays in front while the rest of the screen is built
        // behind it.
        showAdPrompt();

        // Check whether this is the first launch of the app
        checkFirstLaunch();
        // On a first launch this only loads the default SharedPreferences into prefs; no values
        // are written.
        if(isFirstLaunch){
            setDefaultPreferences();
        }
        Window window = getWindow();
        // Keeps the screen from sleeping while the user holds the ticket under the camera.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.capture);

        viewfinderView = (ScannerView) findViewById(R.id.scanner_result_view);
        scanTopRightView =  findViewById(R.id.scan_top_right_view);
        resultView = findViewById(R.id.result_view);
        llresultView = (LinearLayout) findViewById(R.id.result_view_iv);
        // Background alpha of 45 out of 255 leaves the result panel mostly see-through.
        llresultView.getBackground().setAlpha(45);
        rl_advice_map_center  = (RelativeLayout)findViewById(R.id.advice_map_center);
        // The camera handler and result start empty and hasSurface false; initCamera,
        // handleOcrContinuousDecode and surfaceCreated fill them later.
        handler = null;
        lastResult = null;
        hasSurface = false;

        beepManager = new BeepManager(this);

        vtScrollView =  (ScrollView) findViewById(R.id.scan_top_right_scroll_view_analysis);
        vtLinearLayout = (LinearLayout) findViewById(R.id.virtual_tiket_analysis);
        vtIvController =  (ImageView) findViewById(R.id.scan_top_right_view_vt_controller_btn);
        // The virtual ticket manager gets the scroll view, its content layout and the controller
        // image, so it can draw the ticket being built.
        virtualTicketManager = new EMVirtualTicketManager(getApplicationContext(),vtScrollView,vtLinearLayout,vtIvController);

        ivTicketStatus1 = (ImageView) findViewById(R.id.ivTicketDrawDateStatus);
        ivTicketStatus2 = (ImageView) findViewById(R.id.ivTicketGridsCompletionStatus);
        ivTicketStatus3 = (ImageView) findViewById(R.id.ivTicketJokerCompletionStatus);
        tvTicketStatusTitle = (TextView) findViewById(R.id.status_ticket);
        tvTicketStatus1 = (TextView)findViewById(R.id.status_ticket_date);
        tvTicketStatus2 = (TextView)findViewById(R.id.status_ticket_grids_completion_status);
        tvTicketStatus3 = (TextView)findViewById(R.id.status_ticket_joker_completion_status);

        ivCurrentStatus1 = (ImageView) findViewById(R.id.ivCurrentStatus1);
        ivCurrentStatus2 = (ImageView) findViewById(R.id.ivCurrentStatus2);
        ivCurrentStatus3 = (ImageView) findViewById(R.id.ivCurrentStatus3);
        tvCurrentStatusTitle = (TextView) findViewById(R.id.current_status);
        tvCurrentStatus1 = (TextView)findViewById(R.id.tvCurrentStatus1);
        tvCurrentStatus2 = (TextView)findViewById(R.id.tvCurrentStatus2);
        tvCurrentStatus3 = (TextView)findViewById(R.id.tvCurrentStatus3);

        //Ui manager entry point - Set up ui handlers
        UIManager.getInstance().initUiHandler(ivTicketStatus1,ivTicketStatus2,ivTicketStatus3,tvTicketStatusTitle,tvTicketStatus1,tvTicketStatus2, tvTicketStatus3,
                ivCurrentStatus1,ivCurrentStatus2,ivCurrentStatus3,tvCurrentStatusTitle,tvCurrentStatus1,tvCurrentStatus2,tvCurrentStatus3);
        // The game didn't start
        UIManager.getInstance().clearStep(ticketState);
        // clearStep receives 0, the state before scanning, and the workflow then starts on the
        // draw date step.
        ticketState = ITicketState.T_S_DRAW_DATE;
        // Dialog for the Joker Plus bet
        jokerPlusBetDialog = new Dialog(context);
        // Built once here and reused by showJokerPlusBetDialog. Its widgets keep their checked
        // state when the dialog is reopened to correct the bet.
        jokerPlusBetDialog.setCancelable(false);
        jokerPlusBetDialog.setTitle("Avez vous joué à JOKER PLUS?");
        jokerPlusBetDialog.setContentView(R.layout.jp_up_dlg);
        rbYesGameOne = (RadioButton) jokerPlusBetDialog.findViewById(R.id.rbYesGameOne);
        rbNoGameOne = (RadioButton) jokerPlusBetDialog.findViewById(R.id.rbNoGameOne);
        cbOneEuroGameOne = (CheckBox) jokerPlusBetDialog.findViewById(R.id.cbOneEuroGameOne);
        cbTwoEuroGameOne = (CheckBox) jokerPlusBetDialog.findViewById(R.id.cbTwoEuroGameOne);
        cbPMGameOne = (CheckBox) jokerPlusBetDialog.findViewById(R.id.cbPMGameOne);

        rbYesGameTwo = (RadioButton) jokerPlusBetDialog.findViewById(R.id.rbYesGameTwo);
        rbNoGameTwo = (RadioButton) jokerPlusBetDialog.findViewById(R.id.rbNoGameTwo);
        cbOneEuroGameTwo = (CheckBox) jokerPlusBetDialog.findViewById(R.id.cbOneEuroGameTwo);
        cbTwoEuroGameTwo = (CheckBox) jokerPlusBetDialog.findViewById(R.id.cbTwoEuroGameTwo);
        cbPMGameTwo = (CheckBox) jokerPlusBetDialog.findViewById(R.id.cbPMGameTwo);

        bivScanResult = (ImageView) findViewById(R.id.image_view);

        tvRes1 = (TextView) findViewById(R.id.tv_res_one);
        tvRes2 = (TextView) findViewById(R.id.tv_res_two);
        // The recognised text's context menu is registered on tvRes2
        ocrResultView = tvRes2;
        tvRes3 = (TextView) findViewById(R.id.tv_res_three);

        btnBottomCenter = (ImageView) findViewById(R.id.btn_bottom_center);
        // The tag holds the drawable id shown on the button: transp means there is nothing to
        // correct, pencil means a shown result can be corrected. The handleOcr*Decode methods set
        // pencil and resumeContinuousDecoding sets transp again.
        btnBottomCenter.setTag(Integer.valueOf(R.drawable.transp));
        btnBottomCenter.setBackgroundDrawable(null);
        btnBottomCenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageView iv = (ImageView) v;
                // A click does something only in pencil mode. It then opens the correction dialog
                // for the current step, and in step 3 it reopens the bet dialog.
                if (Integer.parseInt(iv.getTag().toString()) == R.drawable.pencil)
                {
                    switch (ticketState){
                        case ITicketState.T_S_DRAW_DATE: {
                            // Draw date correction dialog
                            drawingDateModifyDialog = new Dialog(context);
                            drawingDateModifyDialog.setContentView(R.layout.dd_ud_dlg);
                            // The title always shows the date as scanned, even after earlier
                            // corrections.
                            drawingDateModifyDialog.setTitle("Date scannée : " + EMTicketManager.getInstance().retrieveDrawDate());
                            final ImageView  ivDrawingDayStatus = (ImageView) drawingDateModifyDialog.findViewById(R.id.iv_dd_status);
                            final TextView tvDrawDateUpdated = (TextView) drawingDateModifyDialog.findViewById(R.id.tvDrawDateUpdated);
                            // A previous correction takes priority over the scanned date, both for
                            // this label and for the picker's starting date below.
                            if(dateUpdated.equals(""))
                                tvDrawDateUpdated.setText(EMTicketManager.getInstance().retrieveDrawDate());
                            else tvDrawDateUpdated.setText(dateUpdated);

                            final DatePicker datePicker = (DatePicker) drawingDateModifyDialog.findViewById(R.id.datePicker1);
                            // formatForDatePicker returns the day, a zero-based month and the
                            // year, at indexes 0, 1 and 2. init below takes them in the order
                            // year, month, day.
                            int[] dateForPicker;
                            if(dateUpdated.equals("")){
                                dateForPicker = DateUtils.formatForDatePicker(EMTicketManager.getInstance().retrieveDrawDate());
                            }
                            else{
                                dateForPicker = DateUtils.formatForDatePicker(dateUpdated);
                            }

                            final Button dialogButtonOk = (Button) drawingDateModifyDialog.findViewById(R.id.dialogButtonOK);
                            // The listener is built with the same label, OK button and status icon
                            // that the check below sets for the starting date.
                            drawingDateChangeListener = new OnDrawingDateChangeListener(tvDrawDateUpdated,dialogButtonOk,ivDrawingDayStatus);
                            datePicker.init(dateForPicker[2], dateForPicker[1],dateForPicker[0], drawingDateChangeListener);
                            // show whether the selected day is a drawing day
                            if(DateUtils.isDrawingDay(dateForPicker[2],dateForPicker[1] + 1,dateForPicker[0])){
                                ivDrawingDayStatus.setImageResource(R.drawable.circle_green_32);
                                dialogButtonOk.setEnabled(true);

                            }
                            else{
                                ivDrawingDayStatus.setImageResource(R.drawable.circle_red_32);
                                dialogButtonOk.setEnabled(false);
                            }

                            dialogButtonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DrawDateResult savedDdr = new DrawDateResult();
                                    savedDdr.setDrawDateResult(EMTicketManager.getInstance().retrieveDrawDate());
                                    boolean storeDateForStats = EMTicketManager.getInstance().isTicketWinningsCheckable();
                                    savedDdr.setWinningsCheckable(storeDateForStats);
                                    // A corrected date older than 90 days needs the user's confirmation
                                    if(DateUtils.isDateExceedThresold(datePicker.getDayOfMonth(),
                                            datePicker.getMonth(),
                                            datePicker.getYear()
                                            , 90)){
                                        // Formatted with a 1-based month, for the warning text
                                        // only.
                                        final String  modifiedOutDatedDate = DateUtils.formatFromDatePicker(datePicker.getYear(),
                                                datePicker.getMonth()+1,
                                                datePicker.getDayOfMonth());
                                        System.out.println(">modifiedOutDatedDate "+modifiedOutDatedDate);
                                        // Oui accepts the date past the 90-day limit: it marks the
                                        // ticket's winnings as not checkable and applies the
                                        // correction. Non closes only the warning and leaves the
                                        // correction dialog open, with nothing changed.
                                        new AlertDialog.Builder(CaptureActivity.this.context)
                                                .setMessage("Attention : la date modifiée "+modifiedOutDatedDate+" dépasse le seuil de 90 jours après lequel le montant des gains n'est plus vérifiable!" +
                                                        "\nSouhaitez vous quand même conserver cette date et continuer à scanner ce ticket pour vos statistiques personnelles?")
                                                .setCancelable(false)
                                                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        //Update ticket winnings checkable status
                                                        EMTicketManager.getInstance().changeTicketWinningsCheckableState(false);
                                                        manageWinningsCheckableStateInUI(false);
                                                        int d = datePicker.getDayOfMonth();
                                                        int m =  datePicker.getMonth() + 1;
                                                        int y =  datePicker.getYear();
                                                        // Stored so that reopening this dialog starts from
                                                        // the corrected date rather than the scanned one.
                                                        dateUpdated =  DateUtils.formatFromDatePicker(y,m,d);
                                                        System.out.println(">>>Date scanned: "+EMTicketManager.getInstance().retrieveDrawDate());
                                                        System.out.println(">>>Date updated: "+dateUpdated);
                                                        tvRes2.setText("Tirage du :");
                                                        tvRes3.setText(dateUpdated);
                                                        // Redisplays the result screen with the corrected
                                                        // date, and beeps the same way a fresh scan does.
                                                        showOCRDrawDateResult(dateUpdated);
                                                        // Going back to exactly the scanned date shows the
                                                        // original image; any other date shows the decorated
                                                        // copy, so the screen marks a manual change.
                                                        if(EMTicketManager.getInstance().retrieveDrawDate().equals(dateUpdated)){
                                                            bivScanResult.setImageBitmap(lastBitmap);

                                                        }
                                                        else{
                                                            bivScanResult.setImageBitmap(BitmapUtils.decorateOutdatedScanResult(lastBitmapCopy));
                                                        }
                                                        // The status panel also shows the corrected date.
                                                        UIManager.getInstance().updateDateAfterCorrection(dateUpdated);
                                                        drawingDateModifyDialog.dismiss();
                                                    }
                                                })
                                                .setNegativeButton("Non", null)
                                                .show();
                                    }
                                    else {
                                        //Update ticket winnings checkable status
                                        manageWinningsCheckableStateInUI(true);
                                        // Within 90 days: the same update as the confirmed branch
                                        // above, without asking, and the status icon shows the
                                        // winnings as checkable.
                                        int d = datePicker.getDayOfMonth();
                                        int m =  datePicker.getMonth() + 1;
                                        int y =  datePicker.getYear();
                                        dateUpdated =  DateUtils.formatFromDatePicker(y,m,d);
                                        System.out.println(">>>Date scanned: "+EMTicketManager.getInstance().retrieveDrawDate());
                                        System.out.println(">>>Date updated: "+dateUpdated);
                                        tvRes2.setText("Tirage du :");
                                        tvRes3.setText(dateUpdated);
                                        showOCRDrawDateResult(dateUpdated);
                                        if(EMTicketManager.getInstance().retrieveDrawDate().equals(dateUpdated)){
                                            bivScanResult.setImageBitmap(lastBitmap);

                                        }
                                        else{
                                            bivScanResult.setImageBitmap(BitmapUtils.decorateOutdatedScanResult(lastBitmapCopy));
                                        }
                                        UIManager.getInstance().updateDateAfterCorrection(dateUpdated);
                                        drawingDateModifyDialog.dismiss();
                                    }
                                }
                            });
                            // Cancel closes the dialog and changes neither the ticket nor
                            // dateUpdated.
                            final Button dialogButtonCancel = (Button) drawingDateModifyDialog.findViewById(R.id.dialogButtonCancel);
                            dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    drawingDateModifyDialog.dismiss();
                                }
                            });
                            final Button dialogButtonReScan = (Button) drawingDateModifyDialog.findViewById(R.id.dialogButtonReScan);
                            dialogButtonReScan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // go back to the date step so the user can scan the date again
                                    EMTicketAnalyser.getInstance().backToStepDate();
                                    dateUpdated = "";
                                    // clearStep(T_S_INIT) with ticketState T_S_DRAW_DATE restarts at
                                    // the date step.
                                    // The winnings status row is hidden until a new date resolves,
                                    // and decoding then resumes.
                                    UIManager.getInstance().clearStep(ITicketState.T_S_INIT);
                                    ticketState = ITicketState.T_S_DRAW_DATE;
                                    // Resume continuous decoding
                                    resumeContinuousDecoding();
                                    ivCurrentStatus2.setVisibility(View.GONE);
                                    tvCurrentStatus2.setVisibility(View.GONE);
                                    //Dismiss dialog window
                                    drawingDateModifyDialog.dismiss();
                                }
                            });
                            drawingDateModifyDialog.show();
                            break;
                        }
                        case ITicketState.T_S_GRIDS: {
                            // Grid correction dialog
                            modifyGridDialog = new Dialog(context);
                            modifyGridDialog.setContentView(R.layout.g_up_dlg);
                            //balls
                            ivBall1 = (ImageView) modifyGridDialog.findViewById(R.id.iv_scan_res_ball_1);
                            ivBall2 = (ImageView) modifyGridDialog.findViewById(R.id.iv_scan_res_ball_2);
                            ivBall3 = (ImageView) modifyGridDialog.findViewById(R.id.iv_scan_res_ball_3);
                            ivBall4 = (ImageView) modifyGridDialog.findViewById(R.id.iv_scan_res_ball_4);
                            ivBall5 = (ImageView) modifyGridDialog.findViewById(R.id.iv_scan_res_ball_5);
                            //stars
                            ivStar1 = (ImageView) modifyGridDialog.findViewById(R.id.iv_scan_res_star_1);
                            ivStar2 = (ImageView) modifyGridDialog.findViewById(R.id.iv_scan_res_star_2);
                            // Draws the current balls and stars and wires one value editor per
                            // ball and per star; those editors change currentGrid directly.
                            fillModifyGridDialogWithScanResult();
                            final Button dialogButtonOk = (Button) modifyGridDialog.findViewById(R.id.dialogButtonOK);
                            dialogButtonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Saves the edited balls and stars, refreshes the status panel
                                    // and redraws the result screen with currentGrid.
                                    EMTicketManager.getInstance().saveEmGridNumbers(currentGrid);
                                    EMTicketManager.getInstance().saveEmGridChanceNumbers(currentGrid);
                                    UIManager.getInstance().updateGridNumbersAfterCorrection(currentGrid.getGridNumbers());
                                    UIManager.getInstance().updateGridChanceNumbersAfterCorrection(currentGrid.getGridChanceNumbers());
                                    showOCRGridResults(currentGrid);
                                    // The original image is shown when nothing changed, or when
                                    // values were changed back to the scanned ones; otherwise the
                                    // decorated copy is shown.
                                    if(!EMTicketManager.getInstance().isGridModified(currentGrid)){
                                        bivScanResult.setImageBitmap(lastBitmap);
                                    }
                                    else{
                                        if(EMTicketManager.getInstance().isGridAllNumbersModifiedButEqual(currentGrid))
                                            bivScanResult.setImageBitmap(lastBitmap);
                                        else
                                            bivScanResult.setImageBitmap(BitmapUtils.decorateOutdatedScanResult(lastBitmapCopy));
                                    }
                                    modifyGridDialog.dismiss();
                                }
                            });
                            final Button dialogButtonReScan = (Button) modifyGridDialog.findViewById(R.id.dialogButtonReScan);
                            dialogButtonReScan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // drop the scanned grid so the user can scan it again
                                    EMTicketManager.getInstance().removeGridById(currentGrid.getGridId());
                                    // After the grid is removed from the ticket, the workflow
                                    // stays on step 2 with the grid analyser reset, so the same
                                    // grid can be scanned again.
                                    currentGrid  = null;
                                    ticketState = ITicketState.T_S_GRIDS;
                                    UIManager.getInstance().manageUiForResetGridAnalyser();
                                    EMTicketAnalyser.getInstance().resetGridAnalyser(false);
                                    // Resume continuous decoding
                                    resumeContinuousDecoding();
                                    //Dismiss dialog window
                                    modifyGridDialog.dismiss();
                                }
                            });
                            final Button dialogButtonCancel = (Button) modifyGridDialog.findViewById(R.id.dialogButtonCancel);
                            dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel restores the grid's balls and stars through
                                    // EMTicketManager, undoing edits the value dialogs made in
                                    // place.
                                    EMTicketManager.getInstance().restoreEmGridNumbers(currentGrid);
                                    EMTicketManager.getInstance().restoreEmGridChanceNumbers(currentGrid);
                                    modifyGridDialog.dismiss();
                                }
                            });
                            modifyGridDialog.show();
                            break;
                        }
                        case ITicketState.T_S_JOKER_PLUS_BET_STATUS:
                            // Step 3 has nothing scanned, so the pencil reopens the bet dialog,
                            // preset from currentJokerPlus.
                            showJokerPlusBetDialog();
                            break;
                        case ITicketState.T_S_JOKER_PLUS_SCAN_GAME_ONE:
                            // Step 4: correction dialog for game one's number; case 5 builds the
                            // same dialog for game two.
                            modifyJokerPlusNumberDialog = new Dialog(context);
                            modifyJokerPlusNumberDialog.setContentView(R.layout.jp_g_up_dlg);
                            modifyJokerPlusNumberDialog.setTitle("JEU 1 : numéro JOKER PLUS scanné : " + jokerPlusNumberGameOne);
                            tvTopJpGid = (TextView) modifyJokerPlusNumberDialog.findViewById(R.id.tv_top_jp_g_id);
                            tvTopJpGid.setText("JEU 1");
                            ivJP1 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_1);
                            ivJP2 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_2);
                            ivJP3 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_3);
                            ivJP4 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_4);
                            ivJP5 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_5);
                            ivJP6 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_6);
                            ivJP7 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_7);
                            // Draws the seven digits of game one and wires the single-digit editor
                            // with game id 1.
                            fillModifyJokerPlusDialogWithScanResult(jokerPlusNumberGameOne,1);
                            final Button dialogButtonOk2 = (Button) modifyJokerPlusNumberDialog.findViewById(R.id.dialogButtonOK);
                            dialogButtonOk2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Saves the number, which may have been corrected, and
                                    // redisplays it. The image follows the same rule as the grid
                                    // dialog: original when it is unchanged or equal to the scan,
                                    // decorated copy otherwise.
                                    EMTicketManager.getInstance().saveJokerPlusNumber(jokerPlusNumberGameOne,1);
                                    showOCRJokerPlusNumberResult(Utils.decorateJokerPlusNumber(jokerPlusNumberGameOne),1);
                                    if(!EMTicketManager.getInstance().isJokerPlusNumberModified(currentJokerPlus.getGameOne())){
                                        bivScanResult.setImageBitmap(lastBitmap);
                                    }
                                    else{
                                        if(EMTicketManager.getInstance().isJokerPlusNumberModifiedButEqual(currentJokerPlus.getGameOne()))
                                            bivScanResult.setImageBitmap(lastBitmap);
                                        else
                                            bivScanResult.setImageBitmap(BitmapUtils.decorateOutdatedScanResult(lastBitmapCopy));
                                    }
                                    modifyJokerPlusNumberDialog.dismiss();
                                }
                            });
                            final Button dialogButtonReScan2 = (Button) modifyJokerPlusNumberDialog.findViewById(R.id.dialogButtonReScan);
                            dialogButtonReScan2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Re-scan forgets game one's number, returns to step 4 and
                                    // resets the number analyser before decoding resumes.
                                    EMTicketManager.getInstance().resetJokerPlusNumberForGameid(1);
                                    jokerPlusNumberGameOne = null;
                                    ticketState = ITicketState.T_S_JOKER_PLUS_SCAN_GAME_ONE;
                                    UIManager.getInstance().manageUiForRescanJokerPlusNumber(1);
                                    EMTicketAnalyser.getInstance().resetJokerPlusNumberAnalyser();
                                    resumeContinuousDecoding();
                                    modifyJokerPlusNumberDialog.dismiss();
                                }
                            });
                            final Button dialogButtonCancel2 = (Button) modifyJokerPlusNumberDialog.findViewById(R.id.dialogButtonCancel);
                            dialogButtonCancel2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel restores game one's number in currentJokerPlus and
                                    // in the number the dialog reopens with and saves.
                                    EMTicketManager.getInstance().restoreJokerPlusNumber(currentJokerPlus,1);
                                    jokerPlusNumberGameOne = currentJokerPlus.getGameOne().getNumber();
                                    modifyJokerPlusNumberDialog.dismiss();
                                }
                            });
                            modifyJokerPlusNumberDialog.show();
                            break;
                        case ITicketState.T_S_JOKER_PLUS_SCAN_GAME_TWO:
                            // Same dialog as case 4, but for game two, using
                            // jokerPlusNumberGameTwo and game id 2.
                            modifyJokerPlusNumberDialog = new Dialog(context);
                            modifyJokerPlusNumberDialog.setContentView(R.layout.jp_g_up_dlg);
                            modifyJokerPlusNumberDialog.setTitle("JEU 2 : numéro JOKER PLUS scanné : " + jokerPlusNumberGameTwo);
                            tvTopJpGid = (TextView) modifyJokerPlusNumberDialog.findViewById(R.id.tv_top_jp_g_id);
                            tvTopJpGid.setText("JEU 2");
                            ivJP1 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_1);
                            ivJP2 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_2);
                            ivJP3 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_3);
                            ivJP4 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_4);
                            ivJP5 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_5);
                            ivJP6 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_6);
                            ivJP7 = (ImageView) modifyJokerPlusNumberDialog.findViewById(R.id.iv_scan_res_jp_d_7);
                            fillModifyJokerPlusDialogWithScanResult(jokerPlusNumberGameTwo,2);
                            final Button dialogButtonOk3 = (Button) modifyJokerPlusNumberDialog.findViewById(R.id.dialogButtonOK);
                            dialogButtonOk3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EMTicketManager.getInstance().saveJokerPlusNumber(jokerPlusNumberGameTwo,2);
                                    showOCRJokerPlusNumberResult(Utils.decorateJokerPlusNumber(jokerPlusNumberGameTwo),2);
                                    if(!EMTicketManager.getInstance().isJokerPlusNumberModified(currentJokerPlus.getGameTwo())){
                                        bivScanResult.setImageBitmap(lastBitmap);
                                    }
                                    else{
                                        if(EMTicketManager.getInstance().isJokerPlusNumberModifiedButEqual(currentJokerPlus.getGameTwo()))
                                            bivScanResult.setImageBitmap(lastBitmap);
                                        else
                                            bivScanResult.setImageBitmap(BitmapUtils.decorateOutdatedScanResult(lastBitmapCopy));
                                    }
                                    modifyJokerPlusNumberDialog.dismiss();
                                }
                            });
                            final Button dialogButtonReScan3 = (Button) modifyJokerPlusNumberDialog.findViewById(R.id.dialogButtonReScan);
                            dialogButtonReScan3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EMTicketManager.getInstance().resetJokerPlusNumberForGameid(2);
                                    jokerPlusNumberGameTwo = null;
                                    ticketState = ITicketState.T_S_JOKER_PLUS_SCAN_GAME_TWO;
                                    UIManager.getInstance().manageUiForRescanJokerPlusNumber(2);
                                    EMTicketAnalyser.getInstance().resetJokerPlusNumberAnalyser();
                                    resumeContinuousDecoding();
                                    modifyJokerPlusNumberDialog.dismiss();
                                }
                            });
                            final Button dialogButtonCancel3 = (Button) modifyJokerPlusNumberDialog.findViewById(R.id.dialogButtonCancel);
                            dialogButtonCancel3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EMTicketManager.getInstance().restoreJokerPlusNumber(currentJokerPlus,2);
                                    jokerPlusNumberGameTwo = currentJokerPlus.getGameTwo().getNumber();
                                    modifyJokerPlusNumberDialog.dismiss();
                                }
                            });
                            modifyJokerPlusNumberDialog.show();
                            break;
                        default :
                            break;
                    }

                }
            }
        });
        // Only swaps the pressed and released backgrounds. Returning false leaves the event
        // unconsumed, so the click listener above still fires.
        btnBottomCenter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rccbtnm_on));
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rccbtnm));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Bottom left button: reset the current scan, or validate it once a result is shown
        btnBottomLeft = (ImageView) findViewById(R.id.btn_bottom_left);
        // The scan_refresh tag puts the button in reset mode; a handleOcr*Decode method switches
        // it to button_ok once a result is shown.
        btnBottomLeft.setTag(Integer.valueOf(R.drawable.scan_refresh));
        btnBottomLeft.setImageResource(R.drawable.scan_refresh);
        btnBottomLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageView iv = (ImageView) v;

                // In button_ok mode the shown result is accepted and ticketState moves to the next
                // step.
                if (Integer.parseInt(iv.getTag().toString()) == R.drawable.button_ok)
                {
                    // A scan result is shown: validate it
                    switch (ticketState){
                        case ITicketState.T_S_DRAW_DATE:
                            // Date accepted: the date analyser is reset, a corrected date replaces
                            // the scanned one on the ticket, the virtual ticket receives
                            // currentDrawDate, and scanning resumes on the grid step.
                            EMTicketAnalyser.getInstance().resetDrawDateAnalyser();
                            if(!dateUpdated.equals("")){
                                currentDrawDate = dateUpdated;
                                EMTicketManager.getInstance().addDrawDateToTicket(dateUpdated, DateUtils.extractRawDrawDate(dateUpdated), !DateUtils.isDateExceedThresold(dateUpdated, 90));
                            }
                            virtualTicketManager.updateDrawDate(currentDrawDate);
                            TtsManager.getInstance().speakOut("Date enregistrée. Prête à analyser les grilles.");
                            // Resume continuous decoding
                            resumeContinuousDecoding();
                            UIManager.getInstance().clearStep(ITicketState.T_S_DRAW_DATE);
                            ticketState = ITicketState.T_S_GRIDS;
                            break;
                        case ITicketState.T_S_GRIDS:
                            // The grid is added to the virtual ticket before the analyser is
                            // reset. isEMTicketGridsCompleted was set when this grid was decoded,
                            // so it decides between scanning another grid and going on to the bet.
                            virtualTicketManager.updateGrid(currentGrid);
                            EMTicketAnalyser.getInstance().resetGridAnalyser(true);
                            if(!isEMTicketGridsCompleted){
                                TtsManager.getInstance().speakOut("Grille enregistrée.");
                                // Resume continuous decoding
                                resumeContinuousDecoding();
                            }else{
                                //sort all grids
                                virtualTicketManager.smartGridSort();
                                // all grids scanned - go to the Joker Plus step
                                UIManager.getInstance().clearStep(ticketState);
                                // The camera views stay hidden, because the bet step takes its
                                // input from the dialog and not from OCR.
                                viewfinderView.setVisibility(View.GONE);
                                resultView.setVisibility(View.GONE);
                                virtualTicketManager.manageJokerPlusBlinking(true);
                                ticketState = ITicketState.T_S_JOKER_PLUS_BET_STATUS;
                                showJokerPlusBetDialog();
                            }
                            break;
                        case ITicketState.T_S_JOKER_PLUS_BET_STATUS:
                            // The bet answers are stored first. Then: no game played gives state 6
                            // and the finished ticket; only game two played gives state 5; game
                            // one played, with or without game two, gives state 4.
                            EMTicketManager.getInstance().storeJokerPlus(currentJokerPlus);

                            if(!currentJokerPlus.getGameOne().isGamePlayed() && ! currentJokerPlus.getGameTwo().isGamePlayed()){
                                // No Joker Plus played: the ticket is complete
                                UIManager.getInstance().updateJokerPlusBetStatus("NON","NON");
                                //end of the workflow
                                ticketState = ITicketState.T_S_COMPLETED;
                                virtualTicketManager.updateJokerPlus(currentJokerPlus);
                                showTicketCompletedResult();
                            }
                            else{
                                if(!currentJokerPlus.getGameOne().isGamePlayed()){
                                    UIManager.getInstance().updateJokerPlusBetStatusGameOne("NON",false);
                                    UIManager.getInstance().updateJokerPlusBetStatusGameTwo("OUI",true);
                                    // The bet summary panel is hidden while a number is being
                                    // scanned.
                                    llJpBres.setVisibility(View.GONE);
                                    ticketState = ITicketState.T_S_JOKER_PLUS_SCAN_GAME_TWO;
                                    TtsManager.getInstance().speakOut(Utils.buildReadyToScanJokerPlusNumber(2));
                                    resumeContinuousDecoding();
                                }
                                else{
                                     // scan the Joker Plus number of game one
                                     UIManager.getInstance().updateJokerPlusBetStatusGameOne("OUI",true);
                                     llJpBres.setVisibility(View.GONE);
                                     ticketState = ITicketState.T_S_JOKER_PLUS_SCAN_GAME_ONE;
                                     TtsManager.getInstance().speakOut(Utils.buildReadyToScanJokerPlusNumber(1));
                                     resumeContinuousDecoding();
                                }
                            }
                            break;
                        case ITicketState.T_S_JOKER_PLUS_SCAN_GAME_ONE:
                            // After game one's number: finish if game two wasn't played, otherwise
                            // start scanning game two's number.
                            if( !currentJokerPlus.getGameTwo().isGamePlayed()){
                                UIManager.getInstance().updateJokerPlusBetStatusGameTwo("NON",false);
                                //end the workflow
                                ticketState = ITicketState.T_S_COMPLETED;
                                virtualTicketManager.updateJokerPlus(currentJokerPlus);
                                // show the final result
                                showTicketCompletedResult();
                            }
                            else{
                                // scan the Joker Plus number of game two
                                UIManager.getInstance().updateJokerPlusBetStatusGameTwo("OUI",true);
                                llJpBres.setVisibility(View.GONE);
                                ticketState = ITicketState.T_S_JOKER_PLUS_SCAN_GAME_TWO;
                                TtsManager.getInstance().speakOut(Utils.buildReadyToScanJokerPlusNumber(2));
                                resumeContinuousDecoding();
                            }
                            break;
                        case ITicketState.T_S_JOKER_PLUS_SCAN_GAME_TWO:
                            // end the workflow
                            ticketState = ITicketState.T_S_COMPLETED;
                            // Game two is always the last number step, so validating it completes
                            // the ticket.
                            virtualTicketManager.updateJokerPlus(currentJokerPlus);
                            // show summary
                            showTicketCompletedResult();
                            break;
                        case ITicketState.T_S_COMPLETED:
                            // Already finished; the state is left at 6.
                            ticketState = ITicketState.T_S_COMPLETED;
                            break;
                        default:
                            // Logs a state outside 1 to 6; nothing else happens.
                            System.out.println(">Error - Unknown ticket state value: " + ticketState);
                            break;
                    }
                }
                else{
                    // No result shown: reset the current scan
                    switch (ticketState){
                        // Reset mode: clears the current step's analyser so partial reads start
                        // over, then resumes decoding. Steps 3 and 6 have nothing to reset and are
                        // ignored.
                        case ITicketState.T_S_DRAW_DATE:
                            EMTicketAnalyser.getInstance().resetDrawDateAnalyser();
                            TtsManager.getInstance().speakOut("Date réinitialisée.");
                            Toast.makeText(context, "Date réinitialisée.", Toast.LENGTH_LONG).show();
                            // Resume continuous decoding
                            resumeContinuousDecoding();
                            break;
                        case ITicketState.T_S_GRIDS:
                            EMTicketAnalyser.getInstance().resetGridAnalyser(true);
                            TtsManager.getInstance().speakOut("Grille réinitialisée.");
                            Toast.makeText(context, "Grille réinitialisée.", Toast.LENGTH_LONG).show();
                            // Resume continuous decoding
                            resumeContinuousDecoding();
                            break;
                        case ITicketState.T_S_JOKER_PLUS_SCAN_GAME_ONE:
                            EMTicketAnalyser.getInstance().resetJokerPlusNumberAnalyser();
                            TtsManager.getInstance().speakOut("Numéro joker réinitialisé.");
                            Toast.makeText(context, "Numéro joker réinitialisé.", Toast.LENGTH_LONG).show();
                            // Resume continuous decoding
                            resumeContinuousDecoding();
                            break;
                        case ITicketState.T_S_JOKER_PLUS_SCAN_GAME_TWO:
                            EMTicketAnalyser.getInstance().resetJokerPlusNumberAnalyser();
                            TtsManager.getInstance().speakOut("Numéro joker réinitialisé.");
                            Toast.makeText(context, "Numéro joker réinitialisé.", Toast.LENGTH_LONG).show();
                            // Resume continuous decoding
                            resumeContinuousDecoding();
                            break;
                        default:
                            break;
                    }

                }
            }
        });


        btnBottomLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rccbtn_on));
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rccbtn));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        btnBottomRight = (ImageView) findViewById(R.id.btn_bottom_right);
        btnBottomRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Abandoning needs confirmation. Oui only finishes the activity; the ticket
                // reaches the DAO only in showTicketCompletedResult.
                new AlertDialog.Builder(v.getContext())
                        .setMessage("Etes vous sûr de vouloir abandonner la saisie de ce ticket?")
                        .setCancelable(false)
                        .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                CaptureActivity.this.finish();
                                System.out.println(">Current ticket canceled!");
                            }
                        })
                        .setNegativeButton("Non", null)
                        .show();
            }
        });

        btnBottomRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rccbtn_on));
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rccbtn));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Build a context-sensitive menu for long-presses.

        registerForContextMenu(tvRes2);

        // Set up the camera preview surface.
        cameraManager = new CameraManager(getApplication());

        // The scanner view gets the same CameraManager whose framing rectangle the touch handler
        // below resizes.
        viewfinderView.setCameraManager(cameraManager);

        // Resize the framing rectangle by dragging its corners or sides
        viewfinderView.setOnTouchListener(new View.OnTouchListener() {

            // Previous touch point, or -1 when there is none. Resetting it on DOWN and UP means
            // the first MOVE of each drag only records a position.
            int lastX = -1;
            int lastY = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = true;
                // Any touch on the viewfinder hides the advice overlay in the center and asks the
                // camera manager for autofocus.
                rl_advice_map_center.setVisibility(View.GONE);
                cameraManager.requestAutoFocus(500);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = -1;
                        lastY = -1;
                        break;

                    case MotionEvent.ACTION_UP:
                        lastX = -1;
                        lastY = -1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int currentX = (int) event.getX();
                        int currentY = (int) event.getY();

                        try {
                            Rect rect = cameraManager.getFramingRect();
                            // Corners match within 60 px of two edges and sides within 50 px of
                            // one edge. Corners are tested first because their zones overlap the
                            // side zones, and a match on either the current or the previous point
                            // counts.
                            final int BUFFER = 60;
                            final int BUFFER2 = 50;
                            // Deltas are doubled. For example, dragging the top-left corner from
                            // (100, 100) to (90, 95) passes (20, 10), and a bottom-right drag from
                            // (300, 400) to (310, 405) passes the same pair.
                            if (lastX >= 0) {
                                // Adjust the size of the viewfinder rectangle.
                                // Check if the touch event occurs in the corner areas first, because the regions overlap.
                                if (((currentX >= rect.left - BUFFER && currentX <= rect.left + BUFFER)
                                        || (lastX >= rect.left - BUFFER && lastX <= rect.left
                                        + BUFFER))
                                        && ((currentY <= rect.top + BUFFER && currentY >= rect.top
                                        - BUFFER) || (lastY <= rect.top + BUFFER && lastY >= rect.top
                                        - BUFFER))) {
                                    // Top left corner: adjust both top and left sides
                                    cameraManager.adjustFramingRect(2 * (lastX - currentX), 2
                                            * (lastY - currentY));
                                    // Text drawn for the old rectangle no longer lines up, so it
                                    // is cleared after every resize.
                                    viewfinderView.removeResultText();
                                } else if (((currentX >= rect.right - BUFFER && currentX <= rect.right
                                        + BUFFER) || (lastX >= rect.right - BUFFER && lastX <= rect.right
                                        + BUFFER))
                                        && ((currentY <= rect.top + BUFFER && currentY >= rect.top
                                        - BUFFER) || (lastY <= rect.top + BUFFER && lastY >= rect.top
                                        - BUFFER))) {
                                    // Top right corner: adjust both top and right sides
                                    cameraManager.adjustFramingRect(2 * (currentX - lastX), 2
                                            * (lastY - currentY));
                                    viewfinderView.removeResultText();
                                } else if (((currentX >= rect.left - BUFFER && currentX <= rect.left
                                        + BUFFER) || (lastX >= rect.left - BUFFER && lastX <= rect.left
                                        + BUFFER))
                                        && ((currentY <= rect.bottom + BUFFER && currentY >= rect.bottom
                                        - BUFFER) || (lastY <= rect.bottom + BUFFER && lastY >= rect.bottom
                                        - BUFFER))) {
                                    // Bottom left corner: adjust both bottom and left sides
                                    cameraManager.adjustFramingRect(2 * (lastX - currentX), 2
                                            * (currentY - lastY));
                                    viewfinderView.removeResultText();
                                } else if (((currentX >= rect.right - BUFFER && currentX <= rect.right
                                        + BUFFER) || (lastX >= rect.right - BUFFER && lastX <= rect.right
                                        + BUFFER))
                                        && ((currentY <= rect.bottom + BUFFER && currentY >= rect.bottom
                                        - BUFFER) || (lastY <= rect.bottom + BUFFER && lastY >= rect.bottom
                                        - BUFFER))) {
                                    // Bottom right corner: adjust both bottom and right sides
                                    cameraManager.adjustFramingRect(2 * (currentX - lastX), 2
                                            * (currentY - lastY));
                                    viewfinderView.removeResultText();
                                } else if (((currentX >= rect.left - BUFFER2 && currentX <= rect.left
                                        + BUFFER2) || (lastX >= rect.left - BUFFER2 && lastX <= rect.left
                                        + BUFFER2))
                                        && ((currentY <= rect.bottom && currentY >= rect.top) || (lastY <= rect.bottom && lastY >= rect.top))) {
                                    // Adjusting left side: event falls within BUFFER2 pixels of left side, and between top and bottom side limits
                                    cameraManager.adjustFramingRect(2 * (lastX - currentX), 0);
                                    viewfinderView.removeResultText();
                                } else if (((currentX >= rect.right - BUFFER2 && currentX <= rect.right
                                        + BUFFER2) || (lastX >= rect.right - BUFFER2 && lastX <= rect.right
                                        + BUFFER2))
                                        && ((currentY <= rect.bottom && currentY >= rect.top) || (lastY <= rect.bottom && lastY >= rect.top))) {
                                    // Adjusting right side: event falls within BUFFER2 pixels of right side, and between top and bottom side limits
                                    cameraManager.adjustFramingRect(2 * (currentX - lastX), 0);
                                    viewfinderView.removeResultText();
                                } else if (((currentY <= rect.top + BUFFER2 && currentY >= rect.top
                                        - BUFFER2) || (lastY <= rect.top + BUFFER2 && lastY >= rect.top
                                        - BUFFER2))
                                        && ((currentX <= rect.right && currentX >= rect.left) || (lastX <= rect.right && lastX >= rect.left))) {
                                    // Adjusting top side: event falls within BUFFER2 pixels of top side, and between left and right side limits
                                    cameraManager.adjustFramingRect(0, 2 * (lastY - currentY));
                                    viewfinderView.removeResultText();
                                } else if (((currentY <= rect.bottom + BUFFER2 && currentY >= rect.bottom
                                        - BUFFER2) || (lastY <= rect.bottom + BUFFER2 && lastY >= rect.bottom
                                        - BUFFER2))
                                        && ((currentX <= rect.right && currentX >= rect.left) || (lastX <= rect.right && lastX >= rect.left))) {
                                    // Adjusting bottom side: event falls within BUFFER2 pixels of bottom side, and between left and right side limits
                                    cameraManager.adjustFramingRect(0, 2 * (currentY - lastY));
                                    viewfinderView.removeResultText();
                                }
                            }
                        } catch (NullPointerException e) {
                            // If the framing rectangle isn't available, this move resizes nothing
                            // and is only logged.
                            Log.e(TAG, "Framing rect not available", e);
                        }
                        // Redraw, then keep this point as the base for the next MOVE.
                        v.invalidate();
                        lastX = currentX;
                        lastY = currentY;
                        break;
                    default:
                        // Other actions, such as CANCEL, are not consumed.
                        consumed = false;
                        break;
                }
                return consumed;
            }
        });

        //Reset
        isEngineReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume starts from the camera screen: result hidden, viewfinder shown, lastResult
        // and overlay text cleared.
        resetStatusView();

        // The previous language code and engine mode are kept, so that a change made by
        // retrievePreferences forces a new engine.
        String previousSourceLanguageCodeOcr = sourceLanguageCodeOcr;
        int previousOcrEngineMode = ocrEngineMode;
        retrievePreferences();

        // Set up the OCR preview view, used for continuous mode
        surfaceView = (SurfaceView) findViewById(R.id.scanner_preview_view);
        surfaceHolder = surfaceView.getHolder();
        // Callbacks are registered only while there is no surface. With a surface still alive,
        // resumeOCR opens the camera directly.
        if (!hasSurface) {
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces are required for camera previews on older Android versions;
            // newer versions ignore this type.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Do OCR engine initialization, if necessary
        boolean doNewInit = (baseApi == null) || !sourceLanguageCodeOcr.equals(previousSourceLanguageCodeOcr) ||
                ocrEngineMode != previousOcrEngineMode;
        // baseApi == null is tested first, so equals never runs on the first resume, while the
        // previous code is still null. With the language fixed to "fra" and the engine mode fixed,
        // later resumes reuse the engine and go straight to resumeOCR.
        if (doNewInit) {
            File storageDirectory = getStorageDirectory();

            // With no storage directory the engine is not initialized, so isEngineReady stays
            // false and the camera never opens.
            if (storageDirectory != null) {
                initOcrEngine(storageDirectory, sourceLanguageCodeOcr, sourceLanguageReadable);
            }
        } else {
            // We already have the engine initialized, so just start the camera.
            resumeOCR();
        }
    }

    /**
     * Method to start or restart recognition after the OCR engine has been
     * initialized, or after the app regains focus. Sets state related settings and OCR
     * engine parameters, and requests camera initialization.
     */
    void resumeOCR() {

        Log.d(TAG, "resumeOCR()");

        // This method is called when Tesseract has already been successfully initialized, so set
        // isEngineReady = true here.
        isEngineReady = true;

        isPaused = false;

        if (handler != null) {
            // Clears any decode state left in an existing handler from before the pause.
            handler.resetState();
        }
        // Segmentation mode and character filters are applied again on every resume, so values
        // read by retrievePreferences take effect without rebuilding the engine.
        if (baseApi != null) {
            baseApi.setPageSegMode(pageSegmentationMode);
            baseApi.setVariable(TessBaseAPI.VAR_CHAR_BLACKLIST, characterBlacklist);
            baseApi.setVariable(TessBaseAPI.VAR_CHAR_WHITELIST, characterWhitelist);
        }

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        }
    }

    /**
     * Pauses scanning and displays the scanned grid.
     *
     * @param emGrid the scanned grid
     */
    void showOCRGridResults(EMGrid emGrid) {
        // Decoding stops first. The result screen then stays until the user validates, corrects or
        // resets it, or presses back.
        isPaused = true;
        handler.stop();
        // Play beep if beep mode is on
        beepManager.playBeepSoundAndVibrate();

        // lastResult holds the frame that produced emGrid. Without it there is no image to show,
        // so a toast appears and decoding resumes at once.
        if (lastResult != null) {
            handleOcrGridDecode(lastResult,emGrid);
        } else {
            Toast toast = Toast.makeText(this, "Erreur OCR!.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
            resumeContinuousDecoding();
        }

    }

    /**
     * Same stop, beep and show sequence as showOCRGridResults, for a jokerPlus number. number is
     * the display form built by Utils.decorateJokerPlusNumber, and gameId is 1 or 2.
     */
    void showOCRJokerPlusNumberResult(String number, int gameId) {
        isPaused = true;
        handler.stop();
        beepManager.playBeepSoundAndVibrate();
        if (lastResult != null) {
            handleOcrJokerPlusNumberDecode(lastResult,number, gameId);
        } else {
            Toast toast = Toast.makeText(this, "Erreur OCR!.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
            resumeContinuousDecoding();
        }
    }

    /**
     * Opens the bet dialog for step 3 with decoding stopped and the viewfinder hidden. When
     * currentJokerPlus already exists, as on reopening for correction, the widgets are preset from
     * it first.
     */
    void showJokerPlusBetDialog(){
        isPaused = true;
        handler.stop();
        viewfinderView.setVisibility(View.GONE);
        if(currentJokerPlus != null){
            if(!currentJokerPlus.getGameOne().isGamePlayed()){
                rbYesGameOne.setSelected(false);
                rbNoGameOne.setSelected(true);
            }else{
                // Only the checkbox for the stored bet value, 1 or 2, is checked here; the other
                // one keeps whatever state it had.
                if(currentJokerPlus.getGameOne().getBetValue() == 1)    cbOneEuroGameOne.setChecked(true);
                if(currentJokerPlus.getGameOne().getBetValue() == 2)    cbTwoEuroGameOne.setChecked(true);
                if(currentJokerPlus.getGameOne().isOptionPlusOrLessOne()) cbPMGameOne.setChecked(true);
                else cbPMGameOne.setChecked(false);
            }

            if(!currentJokerPlus.getGameTwo().isGamePlayed()){
                rbYesGameTwo.setSelected(false);
                rbNoGameTwo.setSelected(true);
            }else{
                if(currentJokerPlus.getGameTwo().getBetValue() == 1)    cbOneEuroGameTwo.setChecked(true);
                if(currentJokerPlus.getGameTwo().getBetValue() == 2)    cbTwoEuroGameTwo.setChecked(true);
                if(currentJokerPlus.getGameTwo().isOptionPlusOrLessOne()) cbPMGameTwo.setChecked(true);
                else cbPMGameTwo.setChecked(false);
            }

        }

        // Each radio button's listener is built with the opposite radio of the same game and that
        // game's three checkboxes, so game one and game two are wired separately.
        OnCheckedChangeRBJockerPlusListener occlRbYesGameOne = new OnCheckedChangeRBJockerPlusListener(rbNoGameOne, cbOneEuroGameOne,cbTwoEuroGameOne, cbPMGameOne);
        rbYesGameOne.setOnCheckedChangeListener(occlRbYesGameOne);

        OnCheckedChangeRBJockerPlusListener occlRbGameOne = new OnCheckedChangeRBJockerPlusListener(rbYesGameOne, cbOneEuroGameOne,cbTwoEuroGameOne, cbPMGameOne);
        rbNoGameOne.setOnCheckedChangeListener(occlRbGameOne);

        OnCheckedChangeRBJockerPlusListener occlRbYesGameTwo = new OnCheckedChangeRBJockerPlusListener(rbNoGameTwo, cbOneEuroGameTwo,cbTwoEuroGameTwo, cbPMGameTwo);
        rbYesGameTwo.setOnCheckedChangeListener(occlRbYesGameTwo);

        OnCheckedChangeRBJockerPlusListener occlRbNoGameTwo = new OnCheckedChangeRBJockerPlusListener(rbYesGameTwo, cbOneEuroGameTwo,cbTwoEuroGameTwo, cbPMGameTwo);
        rbNoGameTwo.setOnCheckedChangeListener(occlRbNoGameTwo);

        final Button btnOk = (Button) jokerPlusBetDialog.findViewById(R.id.dialogButtonOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // llJpBres is assigned only here. The step 3 validation and later steps use it,
                // and since the dialog can't be canceled, this OK always runs before them.
                llJpBres = (LinearLayout)findViewById(R.id.jp_b_res_v);

                tlJpSubRes  = (TableLayout)findViewById(R.id.tl_jp_sub_res);
                tlJpSubRes.getBackground().setAlpha(60);

                // buildOrUpdateJokerPlus reads all ten widgets and is given the existing
                // currentJokerPlus, which is null on first use; its return value becomes
                // currentJokerPlus.
                currentJokerPlus = EMTicketManager.getInstance().buildOrUpdateJokerPlus(currentJokerPlus, rbYesGameOne, rbNoGameOne, cbOneEuroGameOne, cbTwoEuroGameOne, cbPMGameOne,
                        rbYesGameTwo, rbNoGameTwo, cbOneEuroGameTwo, cbTwoEuroGameTwo, cbPMGameTwo);

                //update the result -  game one
                trJpGoBet = (TableRow)llJpBres.findViewById(R.id.tr_jp_go_bet);
                trJpGoPm = (TableRow)llJpBres.findViewById(R.id.tr_jp_go_pm);
                tvJpGoValRes = (TextView)llJpBres.findViewById(R.id.tv_jp_go_val_res);
                tvJpGoBvvRes = (TextView)llJpBres.findViewById(R.id.tv_jp_go_bvv_res);
                tvJpGoOpmValRes = (TextView)llJpBres.findViewById(R.id.tv_jp_go_opm_val_res);

                // An unplayed game shows only its No answer, with the bet and option rows hidden.
                // A played game shows its bet followed by a euro sign (for example 2 gives "2€")
                // and its option row.
                if(!currentJokerPlus.getGameOne().isGamePlayed()){
                    tvJpGoValRes.setText("NON");
                    trJpGoBet.setVisibility(View.GONE);
                    trJpGoPm.setVisibility(View.GONE);
                }else{
                    tvJpGoValRes.setText("OUI");
                    if(trJpGoBet.getVisibility() == View.GONE) trJpGoBet.setVisibility(View.VISIBLE);
                    tvJpGoBvvRes.setText(currentJokerPlus.getGameOne().getBetValue()  + "€");
                    if( trJpGoPm.getVisibility() == View.GONE) trJpGoPm.setVisibility(View.VISIBLE);
                    if(currentJokerPlus.getGameOne().isOptionPlusOrLessOne()) tvJpGoOpmValRes.setText("OUI");
                    else tvJpGoOpmValRes.setText("NON");
                }

                // game two
                trJpGtBet = (TableRow)llJpBres.findViewById(R.id.tr_jp_gt_bet);
                trJpGtPm = (TableRow)llJpBres.findViewById(R.id.tr_jp_gt_pm);
                tvJpGtValRes = (TextView)llJpBres.findViewById(R.id.tv_jp_gt_val_res);
                tvJpGtBvvRes = (TextView)llJpBres.findViewById(R.id.tv_jp_gt_bvv_res);
                tvJpGtOpmValRes = (TextView)llJpBres.findViewById(R.id.tv_jp_gt_opm_val_res);

                if(!currentJokerPlus.getGameTwo().isGamePlayed()){
                    tvJpGtValRes.setText("NON");
                    trJpGtBet.setVisibility(View.GONE);
                    trJpGtPm.setVisibility(View.GONE);
                }else{
                    tvJpGtValRes.setText("OUI");
                    if(trJpGtBet.getVisibility() == View.GONE) trJpGtBet.setVisibility(View.VISIBLE);
                    tvJpGtBvvRes.setText(currentJokerPlus.getGameTwo().getBetValue()  + "€");
                    if( trJpGtPm.getVisibility() == View.GONE) trJpGtPm.setVisibility(View.VISIBLE);
                    if(currentJokerPlus.getGameTwo().isOptionPlusOrLessOne()) tvJpGtOpmValRes.setText("OUI");
                    else tvJpGtOpmValRes.setText("NON");
                }

                // Set up the game status
                UIManager.getInstance().updateUiForJokerPlusBetResult(currentJokerPlus.getGameOne().isGamePlayed(), currentJokerPlus.getGameTwo().isGamePlayed());

                // The summary panel appears only after the dialog is confirmed.
                llJpBres.setVisibility(View.VISIBLE);
                jokerPlusBetDialog.dismiss();
            }
        });

        jokerPlusBetDialog.show();
    }


    /**
     * Same stop, beep and show sequence, listing both games of emJokerPlus through
     * handleOcrJokerPlusDecode.
     */
    void showOCRJokerPlusResult(EMJokerPlus emJokerPlus) {
        isPaused = true;
        handler.stop();
        beepManager.playBeepSoundAndVibrate();
        if (lastResult != null) {
            handleOcrJokerPlusDecode(lastResult,emJokerPlus);
        } else {
            Toast toast = Toast.makeText(this, "Erreur OCR!.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
            resumeContinuousDecoding();
        }
    }

    /**
     * Pauses scanning and displays the scanned draw date.
     *
     * @param drawDate the draw date to display
     */
    void showOCRDrawDateResult(String drawDate) {
        // Also called by the correction dialog with the corrected date, which redraws the result
        // screen with that date.
        handler.stop();
        isPaused = true;
        beepManager.playBeepSoundAndVibrate();
        if (lastResult != null) {
            handleOcrDrawDateDecode(lastResult,drawDate);
        } else {
            Toast toast = Toast.makeText(this, "Erreur OCR!.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
            resumeContinuousDecoding();
        }
    }

    /**
     * Resumed state for the activity.
     */
    void resumeContinuousDecoding() {
        // Order: clear the flag and views, reset the decode state shared by DecodeHandler, then
        // the handler's own state. Finally both bottom buttons go back to their idle tags, so the
        // next left click resets instead of validating.
        isPaused = false;
        resetStatusView();
        setStatusViewForContinuous();
        DecodeHandler.resetDecodeState();
        handler.resetState();
        // reset the bottom center button
        btnBottomCenter.setVisibility(View.VISIBLE);
        btnBottomCenter.setTag(Integer.valueOf(R.drawable.transp));
        btnBottomCenter.setBackgroundDrawable(null);
        btnBottomCenter.setImageResource(R.drawable.transp);

        // set up scan button in bottom left
        btnBottomLeft.setVisibility(View.VISIBLE);
        btnBottomLeft.setTag(Integer.valueOf(R.drawable.scan_refresh));
        btnBottomLeft.setImageResource(R.drawable.scan_refresh);
    }

    /**
     * Runs only when ticketState reaches 6. The ticket is timestamped before the DAO stores it.
     */
    private void showTicketCompletedResult() {
        // clear current game ui
        UIManager.getInstance().clearJokerPlusGameStep();

        // remove areas of interest
        UIManager.getInstance().removeScanOffUiItems(resultView, llJpBres, btnBottomLeft,btnBottomCenter,btnBottomRight);

        // Store ticket scan time
        EMTicketManager.getInstance().saveTicketScannedTimestamp();

        // Store the ticket
        ((EMApplication)getApplication()).getEmTicketDAO().storeEmTicket(EMTicketManager.getInstance().getEmTicket());

        // Go to the result activity
        Intent i = new Intent(getApplicationContext(),WinningsActivity.class);
        // The raw draw date goes to WinningsActivity as a string extra under the key "rdd".
        i.putExtra("rdd", String.valueOf( EMTicketManager.getInstance().retrieveRawDrawDate()));
        // Started before finish(), so the capture screen leaves the back stack once the winnings
        // screen opens.
        startActivity(i);

        // finish the current one
        this.finish();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated()");

        // A null holder is only logged; if the engine is ready, initCamera then throws
        // IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "surfaceCreated gave us a null surface");
        }

        // Only initialize the camera if the OCR engine is ready to go.
        if (!hasSurface && isEngineReady) {
            Log.d(TAG, "surfaceCreated(): calling initCamera()...");
            initCamera(holder);
        }
        // Set even when the camera wasn't opened; resumeOCR checks it and opens the camera once
        // engine initialization completes.
        hasSurface = true;
    }

    /** Initializes the camera and starts the handler to begin previewing. */
    private void initCamera(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "initCamera()");
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An IOException or a RuntimeException marks the camera as not working and shows an error
        // dialog whose cancel and button both go to FinishListener.
        try {
            // Open and initialize the camera
            cameraManager.openDriver(surfaceHolder);

            // Creating the handler starts the preview
            handler = new CaptureActivityHandler(this, cameraManager, isContinuousModeActive);
        } catch (IOException ioe) {
            CameraStateManager.getInstance().setCameraStateOk(false);
            showErrorMessage("Erreur", "Impossible d'initialiser la caméra." +
                    " Veuillez redémarrer l'application.");
        } catch (RuntimeException e) {
            CameraStateManager.getInstance().setCameraStateOk(false);
            showErrorMessage("Erreur", "Impossible d'initialiser la caméra." +
                    " Veuillez redémarrer l'application");
        }
    }

    @Override
    protected void onPause() {

        // The handler is shut down before closeDriver, so nothing keeps using the camera after it
        // closes.
        if (handler != null) {
            handler.quitSynchronously();
        }

        // Stop using the camera, to avoid conflicting with other camera-based apps
        cameraManager.closeDriver();

        // Without a surface, onResume registers the callback again, so it is removed here to avoid
        // a second registration.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scanner_preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    void stopHandler() {
        if (handler != null) {
            handler.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // end() releases the native Tesseract instance. baseApi is null if the engine was never
        // built.
        if (baseApi != null) {
            baseApi.end();
        }
        // The ad countdown ends with the screen
        cdt.cancel();
        adDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Sets the first launch flag: true when no help version has been stored in the preferences yet.
     */
    private void checkFirstLaunch() {
        int lastVersion = PreferenceManager.getDefaultSharedPreferences(this).getInt("preferences_help_version_shown", 0);
        // Version 0, the default when the key is absent, marks a first launch; any stored version
        // marks a later one.
        if (lastVersion == 0) {
            isFirstLaunch = true;
        } else {
            isFirstLaunch = false;
        }
    }

    /** Returns the name of the current OCR engine, in human-readable form. */
    String getOcrEngineModeName() {
        // Always the first entry of the ocrenginemodes array, whatever ocrEngineMode holds.
        return getResources().getStringArray(R.array.ocrenginemodes)[0];
    }

    /**
     * Reads the settings used by the OCR engine and the beep manager.
     */
    private void retrievePreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Set default preferences on the first run
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // The OCR source language is fixed to French
        setSourceLanguage("fra");

        // The page segmentation mode is fixed to "Auto"
        String pageSegmentationModeName = "Auto";
        // The fixed name is matched against the pagesegmentationmodes array, and each index maps
        // to its own Tesseract mode; for example, a match at index 1 sets 3. If no entry matches,
        // the previous value stays, which is 3 initially.
        String[] pageSegmentationModes = getResources().getStringArray(R.array.pagesegmentationmodes);
        if (pageSegmentationModeName.equals(pageSegmentationModes[0])) {
            pageSegmentationMode = 1;
        } else if (pageSegmentationModeName.equals(pageSegmentationModes[1])) {
            pageSegmentationMode = 3;
        } else if (pageSegmentationModeName.equals(pageSegmentationModes[2])) {
            pageSegmentationMode = 6;
        } else if (pageSegmentationModeName.equals(pageSegmentationModes[3])) {
            pageSegmentationMode = 9;
        } else if (pageSegmentationModeName.equals(pageSegmentationModes[4])) {
            pageSegmentationMode = 4;
        } else if (pageSegmentationModeName.equals(pageSegmentationModes[5])) {
            pageSegmentationMode = 7;
        } else if (pageSegmentationModeName.equals(pageSegmentationModes[6])) {
            pageSegmentationMode = 8;
        } else if (pageSegmentationModeName.equals(pageSegmentationModes[7])) {
            pageSegmentationMode = 5;
        }

        //For now Tesseract Only
        ocrEngineMode = TessBaseAPI.OEM_TESSERACT_ONLY;

        // The filters depend on the language code, so they are read after setSourceLanguage has
        // set it.
        characterBlacklist = OcrCharacterHelper.getBlacklist(prefs, sourceLanguageCodeOcr);
        characterWhitelist = OcrCharacterHelper.getWhitelist(prefs, sourceLanguageCodeOcr);

        // Lets the beep manager read any preference change made since the last resume, such as the
        // beep flag saved by the settings dialog.
        beepManager.updatePrefs();

    }

    private void setDefaultPreferences()
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Displays an initial message to the user while initialization takes place, and a progress dialog to
     * show that OCR work is happening in the background.
     */
    void displayProgressDialog() {
        // Set up the indeterminate progress dialog box
        indeterminateDialog = new ProgressDialog(this);
        indeterminateDialog.setTitle("Merci de patienter");

        // The message names the engine using the first entry of the engine mode array.
        String ocrEngineModeName = getOcrEngineModeName();
        String message = "Utilisation du moteur de reconnaissance optique de caractères " +
                ocrEngineModeName + "...";
        indeterminateDialog.setMessage(message);
        indeterminateDialog.setCancelable(false);
        indeterminateDialog.show();
    }

    ProgressDialog getProgressDialog() {
        return indeterminateDialog;
    }

    /**
     * Dismissing the dialog and pressing its only button both go to a FinishListener for this
     * activity.
     */
    void showErrorMessage(String title, String message) {
        new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setOnCancelListener(new FinishListener(this))
        .setPositiveButton("Quitter", new FinishListener(this))
        .show();
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume registers callbacks again and resumeOCR doesn't try to
        // open the camera on a surface that is gone.
        hasSurface = false;
    }

    /**
     * Finds the proper locations on the SD card where we can save files.
     */
    private File getStorageDirectory() {
        String state = null;
        try {
            // If querying storage throws, state stays null and the error dialog is shown; the
            // checks below still run.
            state = Environment.getExternalStorageState();
        } catch (RuntimeException e) {
            Log.e(TAG, "Is the SD card visible?", e);
            showErrorMessage("Erreur", "Aucun système de stockage " +
                    "externe (comme une carte SD) n'a été trouvé.");
        }

        // Only a mounted volume can return a directory; every other path ends at the final return
        // null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // We can read and write the media
            try {
                return getExternalFilesDir(Environment.MEDIA_MOUNTED);
            } catch (NullPointerException e) {
                Log.e(TAG, "External storage is unavailable");
                showErrorMessage("Erreur", "Aucun système de stockage " +
                        "externe (comme une carte SD) n'a été trouvé.");

            }
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            Log.e(TAG, "External storage is read-only");
            // A read-only volume can't hold data files, so it is treated as unusable.
            showErrorMessage("Error", "Required external storage (such as an SD card) is unavailable for data storage.");
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            Log.e(TAG, "External storage is unavailable");
            showErrorMessage("Erreur", "Aucun système de stockage " +
                    "externe (comme une carte SD) n'a été trouvé.");
        }
        // Reached after any failure above; onResume then skips engine initialization.
        return null;
    }

    /** Sets the necessary language code values for the given OCR language. */
    private boolean setSourceLanguage(String languageCode) {
        // The code is taken from the argument and the readable name is always "fr"; the method
        // always returns true.
        sourceLanguageCodeOcr = languageCode;
        sourceLanguageReadable = "fr";
        return true;
    }

    /**
     * Requests initialization of the OCR engine with the given parameters.
     *
     * @param storageRoot Path to location of the tessdata directory to use
     * @param languageCode Three-letter ISO 639-3 language code for OCR
     * @param languageName Name of the language for OCR
     */
    private void initOcrEngine(File storageRoot, String languageCode, String languageName) {
        // isEngineReady stays false until resumeOCR runs from the dismiss listener, so a surface
        // created in the meantime doesn't open the camera.
        isEngineReady = false;

        // An earlier progress dialog is dismissed before a new one replaces it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(this);

        indeterminateDialog = new ProgressDialog(this);

        // A new TessBaseAPI on each initialization. The AsyncTask sets it up off the main thread
        // with the tessdata found under storageRoot.
        baseApi = new TessBaseAPI();
        // Start AsyncTask to init OCR
        new OcrInitAsyncTask(this, baseApi, dialog, indeterminateDialog, languageCode, languageName, ocrEngineMode)
                .execute(storageRoot.toString());
        indeterminateDialog.setCancelable(false);
        // Dismissing the indeterminate dialog marks the end of initialization. Only when
        // initOcrResult is true is continuous mode turned on, the camera started through
        // resumeOCR, and the scan-date prompt spoken.
        indeterminateDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(initOcrResult){
                    isContinuousModeActive = true;
                    resumeOCR();
                    TtsManager.getInstance().speakOut(Utils.buildScanDrawDate());
                }

            }
        });
        indeterminateDialog.show();

        // Any handler from an earlier engine is shut down while the new engine initializes.
        if (handler != null) {
            handler.quitSynchronously();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while a result is shown returns to scanning instead of leaving.
            if (isPaused) {
                Log.d(TAG, "only resuming continuous recognition, not quitting...");
                resumeContinuousDecoding();
            } else {
                // With nothing recognized yet, back cancels and closes the screen. Otherwise the
                // status view is reset and the handler is asked to restart the preview.
                if (lastResult == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    // Go back to previewing in regular OCR mode
                    resetStatusView();
                    if (handler != null) {
                        handler.sendEmptyMessage(R.id.restart_preview);
                    }
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            // The camera key takes a picture only when continuous mode is off.
            if (!isContinuousModeActive) {
                handler.hardwareShutterButtonClick();
            }
        } else if (keyCode == KeyEvent.KEYCODE_FOCUS) {
            // Only perform autofocus if user is not holding down the button.
            if (event.getRepeatCount() == 0) {
                // A repeat count of 0 means the first press, so holding the focus key doesn't
                // trigger autofocus over and over.
                cameraManager.requestAutoFocus(500L);
            }
        } else {
            // Other keys go to the default handling, and its answer is returned.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /** Sets up the Options Menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Two items: settings, then about, with the ids used by onOptionsItemSelected.
        menu.add(0, SETTINGS_ID, 0, "Réglages").setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, ABOUT_ID, 0, "A propos").setIcon(android.R.drawable.ic_menu_info_details);
        return true;
    }

    /** Handles other menu item clicks. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case SETTINGS_ID:
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

                // The dialog reads prefs for its current values, and its buttons are wired here
                // after it is built.
                final ScannerDialogPreferences settingsDialog = new ScannerDialogPreferences(context,prefs);
                Button dialogButtonOk = (Button)settingsDialog.findViewById(R.id.dialogButtonOK);
                dialogButtonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //save preferences
                        SharedPreferences.Editor editor = prefs.edit();
                        // Only the voice and beep flags are saved. commit writes them
                        // synchronously before the dialog closes.
                        editor.putBoolean("preferences_help_voice",settingsDialog.isVoiceFeatureActivated());
                        editor.putBoolean("preferences_play_beep",settingsDialog.isSoundFeatureActivated());
                        editor.commit();
                        settingsDialog.dismiss();
                    }
                });
                Button dialogButtonCancel = (Button)settingsDialog.findViewById(R.id.dialogButtonCancel);
                dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingsDialog.dismiss();
                    }
                });
                settingsDialog.show();
                break;

            case ABOUT_ID:
                Intent intent = new Intent(this, HelpActivity.class);
                // HelpActivity receives the page to open under "requested_page_key".
                intent.putExtra("requested_page_key", "about.html");
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Displays the scanned draw date with the scanned image.
     * @param ocrResult the OCR result
     * @param drawDate the draw date to display
     */
    boolean handleOcrDrawDateDecode(OcrResult ocrResult, String drawDate) {

        boolean success = true;

        // Stored even when the text is empty, so lastResult always refers to the latest frame
        // handed in.
        lastResult = ocrResult;

        // Show the result to the user, and store for correction purposes if necessary
        if (ocrResult.getText() == null || ocrResult.getText().equals("")) {
            // Empty or null text: only a toast appears, the screen is left as it was, and false is
            // returned.
            Toast toast = Toast.makeText(this, "Erreur OCR!.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
            success = false;
        } // Failed OCR attempt
        else
        {
            // Switches to the result screen: viewfinder hidden, left button set to validate,
            // center button set to correct.
            viewfinderView.setVisibility(View.GONE);

            btnBottomLeft.setTag(Integer.valueOf(R.drawable.button_ok));
            btnBottomLeft.setImageResource(R.drawable.button_ok);
            btnBottomLeft.setVisibility(View.VISIBLE);

            // enable the correction button in bottom center
            btnBottomCenter.setTag(Integer.valueOf(R.drawable.pencil));
            btnBottomCenter.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rccbtnm));
            btnBottomCenter.setImageResource(R.drawable.pencil);

            // Shown before the image is chosen, so the panel appears even if no bitmap is set.
            resultView.setVisibility(View.VISIBLE);

            lastBitmap = ocrResult.getBitmap();
            lastBitmapCopy = lastBitmap == null ? null : lastBitmap.copy(lastBitmap.getConfig(), true);

            if (lastBitmap == null) {
                bivScanResult.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
            } else {
                bivScanResult.setImageBitmap(lastBitmap);
            }

            tvRes2.setText("Tirage du :");
            // tvRes2 holds a fixed label and tvRes3 the date passed in, which may be the scanned
            // or the corrected date.
            tvRes3.setText(drawDate);

            // Scale the font with the text length
            int textLength = ocrResult.getText().length();

            // tvRes2 shrinks by 1 sp for every four characters of OCR text, between 32 and 22. For
            // example, 20 characters give 32 - 5 = 27, and 48 characters give 32 - 12 = 20, raised
            // to 22.
            int maxFontSize = 32;
            int minFontSize = 22;

            int sizeAdjTxtRes = ((textLength) / 4);
            int textSizeRes = Math.max(minFontSize, maxFontSize - sizeAdjTxtRes);

            tvRes2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeRes);
        }
        return success;
    }


    /**
     * Displays the scanned grid with the scanned image.
     * @param ocrResult the OCR result
     * @param emGrid the scanned grid
     */
    boolean handleOcrGridDecode(OcrResult ocrResult, EMGrid emGrid) {

        boolean success = true;

        // Same bookkeeping as for the draw date: lastResult is stored before the text is checked.
        lastResult = ocrResult;

        // Show the result to the user, and store for correction purposes if necessary
        if (ocrResult.getText() == null || ocrResult.getText().equals("")) {
            Toast toast = Toast.makeText(this, "Erreur OCR!.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
            success = false;
        } // Failed OCR attempt
        else
        {
            viewfinderView.setVisibility(View.GONE);

            btnBottomLeft.setTag(Integer.valueOf(R.drawable.button_ok));
            // The left button becomes validate; the next click accepts this grid in case 2 of its
            // handler.
            btnBottomLeft.setImageResource(R.drawable.button_ok);
            btnBottomLeft.setVisibility(View.VISIBLE);

            // enable the correction button in bottom center
            btnBottomCenter.setTag(Integer.valueOf(R.drawable.pencil));
            btnBottomCenter.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rccbtnm));
            btnBottomCenter.setImageResource(R.drawable.pencil);

            resultView.setVisibility(View.VISIBLE);

            lastBitmap = ocrResult.getBitmap();
            lastBitmapCopy = lastBitmap == null ? null : lastBitmap.copy(lastBitmap.getConfig(), true);

            if (lastBitmap == null) {
                bivScanResult.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
            } else {
                bivScanResult.setImageBitmap(lastBitmap);
            }

            // tvRes1 shows the grid id, tvRes2 the ball numbers and tvRes3 the star numbers, each
            // as the grid's space-separated string.
            tvRes1.setText("Grille "+emGrid.getGridId());
            tvRes2.setText(emGrid.getGridNumbers());

            tvRes3.setText(emGrid.getGridChanceNumbers());

            // Scale the font with the text length
            int textLength = ocrResult.getText().length();

            // Same font rule as for the draw date, based on the length of the raw OCR text, not of
            // the grid string.
            int maxFontSize = 32;
            int minFontSize = 22;

            int sizeAdjTxtRes = ((textLength) / 4);
            int textSizeRes = Math.max(minFontSize, maxFontSize - sizeAdjTxtRes);

            tvRes2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeRes);
        }
        return success;
    }

    /**
     * Same switch to the result screen, listing both games of the bet; there's no font scaling
     * here.
     */
    boolean handleOcrJokerPlusDecode(OcrResult ocrResult, EMJokerPlus emJokerPlus) {
        boolean success = true;

        lastResult = ocrResult;

        // Show the result to the user, and store for correction purposes if necessary
        if (ocrResult.getText() == null || ocrResult.getText().equals("")) {
            Toast toast = Toast.makeText(this, "Erreur OCR!.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
            success = false;
        } // Failed OCR attempt
        else
        {
            viewfinderView.setVisibility(View.GONE);

            btnBottomLeft.setTag(Integer.valueOf(R.drawable.button_ok));
            btnBottomLeft.setImageResource(R.drawable.button_ok);
            btnBottomLeft.setVisibility(View.VISIBLE);

            // enable the correction button in bottom center
            btnBottomCenter.setTag(Integer.valueOf(R.drawable.pencil));
            btnBottomCenter.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rccbtnm));
            btnBottomCenter.setImageResource(R.drawable.pencil);

            resultView.setVisibility(View.VISIBLE);

            lastBitmap = ocrResult.getBitmap();
            lastBitmapCopy = lastBitmap == null ? null : lastBitmap.copy(lastBitmap.getConfig(), true);

            if (lastBitmap == null) {
                bivScanResult.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
            } else {
                bivScanResult.setImageBitmap(lastBitmap);
            }

            tvRes1.setText("JOKER PLUS");
            // tvRes3 takes tvRes2's colors so the two game lines look alike.
            tvRes3.setTextColor(tvRes2.getTextColors());
            tvRes2.setText("jeu 1 : "+emJokerPlus.getGameOne());
            tvRes3.setText("jeu 2 : "+emJokerPlus.getGameTwo());
        }
        return success;
    }

    boolean handleOcrJokerPlusNumberDecode(OcrResult ocrResult, String jokerPlusNumber, int gameId) {
        boolean success = true;

        lastResult = ocrResult;

        // Show the result to the user, and store for correction purposes if necessary
        if (ocrResult.getText() == null || ocrResult.getText().equals("")) {
            Toast toast = Toast.makeText(this, "Erreur OCR!.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
            success = false;
        } // Failed OCR attempt
        else
        {
            // Same switch to the result screen as the other decode handlers; the center button
            // then opens the number correction dialog for the current step.
            viewfinderView.setVisibility(View.GONE);

            btnBottomLeft.setTag(Integer.valueOf(R.drawable.button_ok));
            btnBottomLeft.setImageResource(R.drawable.button_ok);
            btnBottomLeft.setVisibility(View.VISIBLE);

            // enable the correction button in bottom center
            btnBottomCenter.setTag(Integer.valueOf(R.drawable.pencil));
            btnBottomCenter.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rccbtnm));
            btnBottomCenter.setImageResource(R.drawable.pencil);

            resultView.setVisibility(View.VISIBLE);

            lastBitmap = ocrResult.getBitmap();
            lastBitmapCopy = lastBitmap == null ? null : lastBitmap.copy(lastBitmap.getConfig(), true);

            if (lastBitmap == null) {
                bivScanResult.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
            } else {
                bivScanResult.setImageBitmap(lastBitmap);
            }

            tvRes1.setText("JEU " + String.valueOf(gameId));
            tvRes2.setText("Numéro JOKER PLUS");
            // tvRes3 shows the decorated number passed in, not the raw OCR text.
            tvRes3.setText(jokerPlusNumber);

            // Scale the font with the text length
            int textLength = ocrResult.getText().length();

            int maxFontSize = 32;
            int minFontSize = 22;

            int sizeAdjTxtRes = ((textLength) / 4);
            int textSizeRes = Math.max(minFontSize, maxFontSize - sizeAdjTxtRes);

            // Same size rule as above, applied to the label line tvRes2.
            tvRes2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeRes);
        }
        return success;
    }

    /**
     * Handles OCR engine requests completed. Called by the CaptureActivityHandler when it receives a
     * "decode succeeded" message. This request is for continuous OCR mode.
     * @param ocrResult OCR results bundle object
     */
    void handleOcrContinuousDecode(OcrResult ocrResult) {
        // Called for each successful continuous decode. It always stores the result and overlays
        // its text, then lets the analyser of the current step try to resolve a value. A null from
        // the analyser means scanning simply goes on, so several frames may pass before a result
        // appears.
        lastResult = ocrResult;

        // Send an OcrResultText object to the ViewfinderView for text rendering
        viewfinderView.addResultText(new OcrResultText(ocrResult.getText(),
                ocrResult.getWordConfidences(),
                ocrResult.getMeanConfidence(),
                ocrResult.getBitmapDimensions(),
                ocrResult.getRegionBoundingBoxes(),
                ocrResult.getTextlineBoundingBoxes(),
                ocrResult.getStripBoundingBoxes(),
                ocrResult.getWordBoundingBoxes(),
                ocrResult.getCharacterBoundingBoxes()));

        // Steps 3 and 6 have no case, so frames decoded then only update the overlay.
        switch (ticketState){

            case ITicketState.T_S_DRAW_DATE:
                // The analyser returns a DrawDateResult; a null date inside it means this frame
                // didn't resolve one.
                currentDrawDateResult = EMTicketAnalyser.getInstance().analyseDrawDate(ocrResult.getText());
                currentDrawDate = currentDrawDateResult.getDrawDateResult();
                if (currentDrawDate != null){
                    // If the winnings of the scanned date can no longer be checked,
                    // the user decides whether to keep scanning this ticket
                    if(!currentDrawDateResult.isWinningsCheckable()){
                        // The result screen is drawn first and the warning goes on top of it. Oui
                        // stores the date as not checkable, and Non finishes the activity without
                        // a ticket.
                        showOCRDrawDateResult(currentDrawDateResult.getDrawDateResult());
                        new AlertDialog.Builder(context)
                                .setMessage("Attention : la date scannée "+currentDrawDateResult.getDrawDateResult()+" dépasse le seuil de 90 jours après lequel les montant des gains n'est plus empochable!" +
                                        "\nSouhaitez vous quand même continuer à scanner ce ticket?")
                                .setCancelable(false)
                                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // addDrawDateToTicket gets the formatted date, its raw
                                        // form from DateUtils.extractRawDrawDate, and the
                                        // checkable flag.
                                        EMTicketManager.getInstance().addDrawDateToTicket(currentDrawDate, DateUtils.extractRawDrawDate(currentDrawDate),currentDrawDateResult.isWinningsCheckable());
                                        TtsManager.getInstance().speakOut(Utils.buildDrawDateSolvedMessage(currentDrawDate));
                                        UIManager.getInstance().updateDrawDateText(currentDrawDate);
                                        UIManager.getInstance().updateStep(ITicketState.T_S_DRAW_DATE);
                                        // inform user
                                        manageWinningsCheckableStateInUI(false);
                                    }
                                })
                                .setNegativeButton("Non", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // abandon the ticket
                                        System.out.println(">Current ticket canceled beacause of not checkable winnings!");
                                        CaptureActivity.this.finish();
                                    }
                                })
                                .show();
                    }
                    else{
                        // The scanned date is valid
                        EMTicketManager.getInstance().addDrawDateToTicket(currentDrawDate, DateUtils.extractRawDrawDate(currentDrawDate),currentDrawDateResult.isWinningsCheckable());

                        // On the normal path the date is stored at once, then spoken, marked done
                        // in the status panel and shown, with the status icon set to checkable.
                        TtsManager.getInstance().speakOut(Utils.buildDrawDateSolvedMessage(currentDrawDate));
                        UIManager.getInstance().updateStep(ITicketState.T_S_DRAW_DATE);
                        showOCRDrawDateResult(currentDrawDate);
                        // update current status
                        manageWinningsCheckableStateInUI(true);
                    }
                }
                break;
            case ITicketState.T_S_GRIDS:
                // analyseGrid returns null until a grid has been read; the ticket then checks
                // whether this grid completes it.
                currentGrid = EMTicketAnalyser.getInstance().analyseGrid(ocrResult.getText());
                if (currentGrid != null){
                    gridStateResultForTicket = EMTicketManager.getInstance().isEMTicketCompleted(currentGrid);
                    // The completion flag is kept for the validate click, which then moves on to
                    // the bet step instead of scanning another grid.
                    isEMTicketGridsCompleted = gridStateResultForTicket.isTicketCompleted();
                    gridStateForTicket = gridStateResultForTicket.getGridStateId();
                    if(isEMTicketGridsCompleted){
                        // Display debug info
                        System.out.println("--------[EM Ticket: all data collected!]--------");
                        // The spoken message includes how many grids the ticket needs to scan.
                        TtsManager.getInstance().speakOut(Utils.buildTicketCompletedMessage(EMTicketManager.getInstance().findGridCountToScan()));
                        UIManager.getInstance().updateStep(ticketState);
                    }
                    else{
                        // Let the synthesizer speak out the state of the grid
                        EMTicketManager.getInstance().speakOutGridStateForTicket(gridStateForTicket, currentGrid);
                        // State 1 means a grid with this id is already on the ticket. After OK the
                        // grid analyser is reset and scanning resumes.
                        switch (gridStateForTicket){
                            case IGridStateForTicket.GRID_STATE_ALREADY_EXISTS:
                                System.out.println(">>grid already exists with id: " + currentGrid.getGridId());
                                new AlertDialog.Builder(context)
                                        .setMessage("La grille " + currentGrid.getGridId()+ " existe déjà!")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // reset grid analyser
                                                EMTicketAnalyser.getInstance().resetGridAnalyser(true);
                                                // Resume continuous decoding
                                                resumeContinuousDecoding();
                                            }
                                        })
                                        .show();
                                break;
                            default:
                                break;
                        }
                    }
                    // keep the scanned numbers to detect later corrections
                    currentGrid.setGridScannedNumbers(currentGrid.getGridNumbers());
                    // The scanned balls and stars are recorded before any correction, so later
                    // checks such as isGridModified can compare edits with what the camera read.
                    currentGrid.setGridScannedChanceNumbers(currentGrid.getGridChanceNumbers());

                    //show the result
                    showOCRGridResults(currentGrid);

                    //report the scanned counter - on the UI
                    tvTicketStatus2.setText(Utils.buildScannedGridCountMessage(EMTicketManager.getInstance().findGridCountScanned(),EMTicketManager.getInstance().findGridCountToScan()));

                }

                break;
            case ITicketState.T_S_JOKER_PLUS_SCAN_GAME_ONE:
                // Spaces are stripped, then the number becomes both the scanned and the current
                // value of game one, so a later correction can be told apart from the scan.
                jokerPlusNumberGameOne = EMTicketAnalyser.getInstance().analyseJokerPlusNumberGame(ocrResult.getText());
                if (jokerPlusNumberGameOne != null){
                    jokerPlusNumberGameOne = StringUtils.remove(jokerPlusNumberGameOne, " ");
                    currentJokerPlus.getGameOne().setNumberScanned(jokerPlusNumberGameOne);
                    currentJokerPlus.getGameOne().setNumber(jokerPlusNumberGameOne);
                    EMTicketAnalyser.getInstance().resetJokerPlusNumberAnalyser();
                    showOCRJokerPlusNumberResult(Utils.decorateJokerPlusNumber(jokerPlusNumberGameOne),1);
                    // Marks game one's number as resolved in the status panel.
                    UIManager.getInstance().updateJokerPlusNumberScanResolved(1);
                }
                break;
            case ITicketState.T_S_JOKER_PLUS_SCAN_GAME_TWO:
                // Same as step 4 for game two, except that the analyser is reset after the display
                // calls.
                jokerPlusNumberGameTwo = EMTicketAnalyser.getInstance().analyseJokerPlusNumberGame(ocrResult.getText());
                if (jokerPlusNumberGameTwo != null){
                    jokerPlusNumberGameTwo = StringUtils.remove(jokerPlusNumberGameTwo, " ");
                    currentJokerPlus.getGameTwo().setNumberScanned(jokerPlusNumberGameTwo);
                    currentJokerPlus.getGameTwo().setNumber(jokerPlusNumberGameTwo);
                    showOCRJokerPlusNumberResult(Utils.decorateJokerPlusNumber(jokerPlusNumberGameTwo),2);
                    UIManager.getInstance().updateJokerPlusNumberScanResolved(2);
                    EMTicketAnalyser.getInstance().resetJokerPlusNumberAnalyser();
                }
                break;
            default:
                break;
        }

    }

    /** Version of handleOcrContinuousDecode for failed OCR requests. Clears the displayed text. */
    void handleOcrContinuousDecode(OcrResultFailure ocrResultFailure) {
        // A failed decode drops lastResult, so a showOCR* call before the next success shows the
        // error toast.
        lastResult = null;
        viewfinderView.removeResultText();
    }

    private void fillModifyJokerPlusDialogWithScanResult(String jokerPlusNumber, int gameId){
        // Needs at least seven characters after spaces are removed, one per digit image, since
        // indexes 0 to 6 are read.
        char[] jpNumbers = StringUtils.remove(jokerPlusNumber," ").toCharArray();
        ivJP1.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48,String.valueOf(jpNumbers[0])));
        ivJP2.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48,String.valueOf(jpNumbers[1])));
        ivJP3.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48,String.valueOf(jpNumbers[2])));
        ivJP4.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48,String.valueOf(jpNumbers[3])));
        ivJP5.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48, String.valueOf(jpNumbers[4])));
        ivJP6.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48, String.valueOf(jpNumbers[5])));
        ivJP7.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48, String.valueOf(jpNumbers[6])));
        // The editor gets the same characters that were just drawn, and the game id decides which
        // game an edit changes.
        addJokerPlusNumberListeners(jpNumbers,gameId);
    }

    /**
     * Builds the single-digit editor dialog and binds each of the seven digit images to open it
     * for its own position.
     */
    private void addJokerPlusNumberListeners(final char[] numbers, final int gameId){
        modifyJokerNumberPlusValueDialog = new Dialog(context);
        modifyJokerNumberPlusValueDialog.setContentView(R.layout.jp_n_up_dlg);
        tvJokerPlusNumberChangeValue = (TextView) modifyJokerNumberPlusValueDialog.findViewById(R.id.tv_jp_n_change_value);
        ivJokerPlusNumberCounterInc = (ImageView) modifyJokerNumberPlusValueDialog.findViewById(R.id.iv_modif_up);
        ivJokerPlusNumberCounterDec = (ImageView) modifyJokerNumberPlusValueDialog.findViewById(R.id.iv_modif_down);
        final Button dialogButtonOK = (Button) modifyJokerNumberPlusValueDialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter value replaces the digit at jokerPlusNumberToModifyId in the chosen
                // game. Both number fields are then refreshed from currentJokerPlus, so the outer
                // OK saves the edited value, and the seven images are redrawn.
                EMTicketManager.getInstance().updateJokerPlusWithNewNumberValue(currentJokerPlus,gameId, jokerPlusNumberToModifyId , String.valueOf(jokerPlusNumberValueCountHandler.findCounterValue()));
                jokerPlusNumberGameOne = currentJokerPlus.getGameOne().getNumber();
                jokerPlusNumberGameTwo = currentJokerPlus.getGameTwo().getNumber();
                // the digit images' listeners read numbers: it follows the edit
                System.arraycopy((gameId == 2 ? jokerPlusNumberGameTwo : jokerPlusNumberGameOne).toCharArray(), 0, numbers, 0, numbers.length);
                modifyJokerNumberPlusValueDialog.dismiss();
                fillModifyJPNumberDialogWithScanResult(gameId);
            }
        });
        // One counter handler and one listener serve both arrows, for touch and for click events.
        jokerPlusNumberValueCountHandler = new JokerPlusNumberValueCountHandler(tvJokerPlusNumberChangeValue);
        jokerPlusNumberValueTouchAndClickListener = new OnJokerPlusNumberValueTouchAndClickListener(ivJokerPlusNumberCounterInc,jokerPlusNumberValueCountHandler);
        ivJokerPlusNumberCounterInc.setOnTouchListener(jokerPlusNumberValueTouchAndClickListener);
        ivJokerPlusNumberCounterInc.setOnClickListener(jokerPlusNumberValueTouchAndClickListener);
        ivJokerPlusNumberCounterDec.setOnTouchListener(jokerPlusNumberValueTouchAndClickListener);
        ivJokerPlusNumberCounterDec.setOnClickListener(jokerPlusNumberValueTouchAndClickListener);
        ivJP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jokerPlusNumberToModifyId = 1;
                // Each digit character is parsed with Integer.valueOf, so '7' gives 7, which
                // titles the dialog and seeds the counter; a character that isn't a digit would
                // throw NumberFormatException.
                modifyJokerNumberPlusValueDialog.setTitle(Utils.buildScanResultJokerPlusNumberTitle(jokerPlusNumberToModifyId, Integer.valueOf(String.valueOf(numbers[0]))));
                feedModifyJokerPlusNumberDialog(jokerPlusNumberToModifyId,numbers);
                jokerPlusNumberValueCountHandler.initHandler(Integer.valueOf(String.valueOf(numbers[0])));
                modifyJokerNumberPlusValueDialog.show();
            }
        });
        ivJP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jokerPlusNumberToModifyId = 2;
                modifyJokerNumberPlusValueDialog.setTitle(Utils.buildScanResultJokerPlusNumberTitle(jokerPlusNumberToModifyId, Integer.valueOf(String.valueOf(numbers[1]))));
                feedModifyJokerPlusNumberDialog(jokerPlusNumberToModifyId,numbers);
                jokerPlusNumberValueCountHandler.initHandler(Integer.valueOf(String.valueOf(numbers[1])));
                modifyJokerNumberPlusValueDialog.show();
            }
        });
        ivJP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jokerPlusNumberToModifyId = 3;
                modifyJokerNumberPlusValueDialog.setTitle(Utils.buildScanResultJokerPlusNumberTitle(jokerPlusNumberToModifyId, Integer.valueOf(String.valueOf(numbers[2]))));
                feedModifyJokerPlusNumberDialog(jokerPlusNumberToModifyId,numbers);
                jokerPlusNumberValueCountHandler.initHandler(Integer.valueOf(String.valueOf(numbers[2])));
                modifyJokerNumberPlusValueDialog.show();
            }
        });
        ivJP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jokerPlusNumberToModifyId = 4;
                modifyJokerNumberPlusValueDialog.setTitle(Utils.buildScanResultJokerPlusNumberTitle(jokerPlusNumberToModifyId, Integer.valueOf(String.valueOf(numbers[3]))));
                feedModifyJokerPlusNumberDialog(jokerPlusNumberToModifyId,numbers);
                jokerPlusNumberValueCountHandler.initHandler(Integer.valueOf(String.valueOf(numbers[3])));
                modifyJokerNumberPlusValueDialog.show();
            }
        });
        ivJP5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jokerPlusNumberToModifyId = 5;
                modifyJokerNumberPlusValueDialog.setTitle(Utils.buildScanResultJokerPlusNumberTitle(jokerPlusNumberToModifyId, Integer.valueOf(String.valueOf(numbers[4]))));
                feedModifyJokerPlusNumberDialog(jokerPlusNumberToModifyId,numbers);
                jokerPlusNumberValueCountHandler.initHandler(Integer.valueOf(String.valueOf(numbers[4])));
                modifyJokerNumberPlusValueDialog.show();
            }
        });
        ivJP6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jokerPlusNumberToModifyId = 6;
                modifyJokerNumberPlusValueDialog.setTitle(Utils.buildScanResultJokerPlusNumberTitle(jokerPlusNumberToModifyId, Integer.valueOf(String.valueOf(numbers[5]))));
                feedModifyJokerPlusNumberDialog(jokerPlusNumberToModifyId,numbers);
                jokerPlusNumberValueCountHandler.initHandler(Integer.valueOf(String.valueOf(numbers[5])));
                modifyJokerNumberPlusValueDialog.show();
            }
        });
        ivJP7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jokerPlusNumberToModifyId = 7;
                modifyJokerNumberPlusValueDialog.setTitle(Utils.buildScanResultJokerPlusNumberTitle(jokerPlusNumberToModifyId, Integer.valueOf(String.valueOf(numbers[6]))));
                feedModifyJokerPlusNumberDialog(jokerPlusNumberToModifyId,numbers);
                jokerPlusNumberValueCountHandler.initHandler(Integer.valueOf(String.valueOf(numbers[6])));
                modifyJokerNumberPlusValueDialog.show();
            }
        });
        // Cancel closes only the digit editor; the digit keeps its value.
        final Button dialogButtonCancel = (Button) modifyJokerNumberPlusValueDialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyJokerNumberPlusValueDialog.dismiss();
            }
        });
    }

    /**
     * Highlights position num among the seven digit images named iv_up_res_jp_num_1 to 7. For num
     * 3, index 2 is drawn on a blue sphere at size 16 and its digit goes into the value label; the
     * others get the off sphere at size 14.
     */
    private void feedModifyJokerPlusNumberDialog(int num, char[] numbers){
        TextView tvJokerPlusNumberId = (TextView) modifyJokerNumberPlusValueDialog.findViewById(R.id.jp_n_id);
        tvJokerPlusNumberId.setText("Numéro Joker Plus " + num);
        TextView tvJokerPlusNumberChangeValue = (TextView) modifyJokerNumberPlusValueDialog.findViewById(R.id.tv_jp_n_change_value);
        String currentIvJokerPlusNumberRawId = "iv_up_res_jp_num_";
        String currentIvJokerPlusNumberId;
        ImageView currentIvJokerPlusNumber;
        for (int i=0; i < 7; i++){
            // The view id is looked up by name through reflection, once per image.
            currentIvJokerPlusNumberId = currentIvJokerPlusNumberRawId+(i+1);
            currentIvJokerPlusNumber =  (ImageView) modifyJokerNumberPlusValueDialog.findViewById(findIdForImageView(currentIvJokerPlusNumberId));
            if(num -1 == i){
                currentIvJokerPlusNumber.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48,String.valueOf(numbers[i]),16,true));
                tvJokerPlusNumberChangeValue.setText(String.valueOf(numbers[i]));
            }else{
                currentIvJokerPlusNumber.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_off_48,String.valueOf(numbers[i]),14,false));
            }
        }
    }

    /**
     * Redraws the seven digit images from currentJokerPlus after a single-digit change, using game
     * two for gameId 2 and game one for any other id, and retitles the dialog.
     */
    private void fillModifyJPNumberDialogWithScanResult(int gameId){
        modifyJokerPlusNumberDialog.setTitle(Utils.buildJokerPlusNumberModificationTitle(gameId, currentJokerPlus));
        // digits of the game being corrected
        String number = gameId == 2 ? currentJokerPlus.getGameTwo().getNumber() : currentJokerPlus.getGameOne().getNumber();
        ivJP1.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48, String.valueOf(number.charAt(0))));
        ivJP2.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48, String.valueOf(number.charAt(1))));
        ivJP3.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48, String.valueOf(number.charAt(2))));
        ivJP4.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48, String.valueOf(number.charAt(3))));
        ivJP5.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48, String.valueOf(number.charAt(4))));
        ivJP6.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48, String.valueOf(number.charAt(5))));
        ivJP7.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_blue_48, String.valueOf(number.charAt(6))));
    }


    private void fillModifyGridDialogWithScanResult(){
        modifyGridDialog.setTitle(Utils.buildScanResultForGridModifyDialogTitle(currentGrid));
        // Split on single spaces, so getGridNumbers must give five values and getGridChanceNumbers
        // two.
        String[] balls = currentGrid.getGridNumbers().split(" ");
        String[] stars = currentGrid.getGridChanceNumbers().split(" ");
        //draw the balls
        ivBall1.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_red_48, String.valueOf(balls[0])));
        ivBall2.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_red_48, String.valueOf(balls[1])));
        ivBall3.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_red_48, String.valueOf(balls[2])));
        ivBall4.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_red_48, String.valueOf(balls[3])));
        ivBall5.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_red_48, String.valueOf(balls[4])));
        //draw the stars
        ivStar1.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, String.valueOf(stars[0])));
        ivStar2.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, String.valueOf(stars[1])));
        // add listeners  for balls & stars
        addGridItemsListeners(balls,stars);
    }

    /**
     * Builds the ball value dialog and binds the five ball images. Each opens the dialog for its
     * own position, with the counter seeded from that ball's current value.
     */
    private void addBallsListeners(final String[] balls){
        //display ball value
        modifyBallValueDialog = new Dialog(context);
        modifyBallValueDialog.setContentView(R.layout.b_up_dlg);
        tvBallChangeValue = (TextView) modifyBallValueDialog.findViewById(R.id.tv_ball_change_value);
        ivBallCounterInc = (ImageView) modifyBallValueDialog.findViewById(R.id.iv_modif_up);
        ivBallCounterDec = (ImageView) modifyBallValueDialog.findViewById(R.id.iv_modif_down);
        final Button dialogButtonOK = (Button) modifyBallValueDialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the counter value into position ballToModifyId of currentGrid, then
                // refills the grid dialog, which also rebuilds this editor with the new values.
                EMTicketManager.getInstance().updateEmGridWithNewBallValue(currentGrid,ballToModifyId, String.valueOf(ballValueCountHandler.findCounterValue()));
                modifyBallValueDialog.dismiss();
                fillModifyGridDialogWithScanResult();
            }
        });
        // Created after the OK button exists, because the handler receives that button together
        // with the grid's current numbers.
        ballValueCountHandler = new BallValueCountHandler(tvBallChangeValue, dialogButtonOK, currentGrid.getGridNumbers()); //Initialise ball value count handler


        ballValueTouchAndClickListener = new OnBallValueTouchAndClickListener(ivBallCounterInc,ballValueCountHandler);
        ivBallCounterInc.setOnTouchListener(ballValueTouchAndClickListener);
        ivBallCounterInc.setOnClickListener(ballValueTouchAndClickListener);
        ivBallCounterDec.setOnTouchListener(ballValueTouchAndClickListener);
        ivBallCounterDec.setOnClickListener(ballValueTouchAndClickListener);
        ivBall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ballToModifyId = 1;
                // Ball strings are parsed as integers for the title and the counter; for example
                // "07" gives 7.
                modifyBallValueDialog.setTitle(Utils.buildScanResultBallTitle(ballToModifyId, Integer.valueOf(balls[0])));
                feedModifyBallDialog(ballToModifyId,balls);
                ballValueCountHandler.initHandler(Integer.valueOf(balls[0]));
                modifyBallValueDialog.show();
            }
        });
        ivBall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ballToModifyId = 2;
                modifyBallValueDialog.setTitle(Utils.buildScanResultBallTitle(ballToModifyId, Integer.valueOf(balls[1])));
                feedModifyBallDialog(ballToModifyId,balls);
                ballValueCountHandler.initHandler(Integer.valueOf(balls[1]));
                modifyBallValueDialog.show();
            }
        });
        ivBall3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ballToModifyId = 3;
                modifyBallValueDialog.setTitle(Utils.buildScanResultBallTitle(ballToModifyId, Integer.valueOf(balls[2])));
                feedModifyBallDialog(ballToModifyId,balls);
                ballValueCountHandler.initHandler(Integer.valueOf(balls[2]));
                modifyBallValueDialog.show();
            }
        });
        ivBall4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ballToModifyId = 4;
                modifyBallValueDialog.setTitle(Utils.buildScanResultBallTitle(ballToModifyId, Integer.valueOf(balls[3])));
                feedModifyBallDialog(ballToModifyId,balls);
                ballValueCountHandler.initHandler(Integer.valueOf(balls[3]));
                modifyBallValueDialog.show();
            }
        });
        ivBall5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ballToModifyId = 5;
                modifyBallValueDialog.setTitle(Utils.buildScanResultBallTitle(ballToModifyId, Integer.valueOf(balls[4])));
                feedModifyBallDialog(ballToModifyId,balls);
                ballValueCountHandler.initHandler(Integer.valueOf(balls[4]));
                modifyBallValueDialog.show();
            }
        });
        // Cancel closes the value dialog without touching currentGrid.
        final Button dialogButtonCancel = (Button) modifyBallValueDialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyBallValueDialog.dismiss();
            }
        });
    }

    /**
     * Star counterpart of addBallsListeners, with two positions and a StarValueCountHandler seeded
     * from the grid's star numbers.
     */
    private void addStarsListeners(final String[] stars){
        modifyStarValueDialog = new Dialog(context);
        modifyStarValueDialog.setContentView(R.layout.s_up_dlg);
        // The star layout reuses the ball ids tv_ball_change_value and tv_ball_id.
        tvStarChangeValue = (TextView) modifyStarValueDialog.findViewById(R.id.tv_ball_change_value);
        //init up and down buttons
        ivStarCounterInc = (ImageView) modifyStarValueDialog.findViewById(R.id.iv_modif_up);
        ivStarCounterDec = (ImageView) modifyStarValueDialog.findViewById(R.id.iv_modif_down);
        final Button dialogButtonOK = (Button) modifyStarValueDialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update star value in the currentGrid
                EMTicketManager.getInstance().updateEmGridWithNewStarValue(currentGrid,starToModifyId, String.valueOf(starValueCountHandler.findCounterValue()));
                // The grid dialog is refilled after the change, which rebuilds both editors from
                // the updated currentGrid.
                modifyStarValueDialog.dismiss();
                fillModifyGridDialogWithScanResult();
            }
        });
        //Init star value counter handler
        starValueCountHandler = new StarValueCountHandler(tvStarChangeValue, dialogButtonOK, currentGrid.getGridChanceNumbers());
        //add listener
        starValueTouchAndClickListener = new OnStarValueTouchAndClickListener(ivStarCounterInc,starValueCountHandler);
        ivStarCounterInc.setOnTouchListener(starValueTouchAndClickListener);
        ivStarCounterInc.setOnClickListener(starValueTouchAndClickListener);
        ivStarCounterDec.setOnTouchListener(starValueTouchAndClickListener);
        ivStarCounterDec.setOnClickListener(starValueTouchAndClickListener);
        ivStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starToModifyId = 1;
                // The star string is parsed as an integer for the title and to seed the counter.
                modifyStarValueDialog.setTitle(Utils.buildScanResultStarTitle(starToModifyId, Integer.valueOf(stars[0])));
                feedModifyStarDialog(starToModifyId,stars);
                starValueCountHandler.initHandler(Integer.valueOf(stars[0]));
                modifyStarValueDialog.show();
            }
        });
        ivStar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starToModifyId = 2;
                modifyStarValueDialog.setTitle(Utils.buildScanResultStarTitle(starToModifyId, Integer.valueOf(stars[1])));
                feedModifyStarDialog(starToModifyId,stars);
                starValueCountHandler.initHandler(Integer.valueOf(stars[1]));
                modifyStarValueDialog.show();
            }
        });
        final Button dialogButtonCancel = (Button) modifyStarValueDialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyStarValueDialog.dismiss();
            }
        });
    }

    /**
     * Balls first, then stars; each call creates fresh dialogs that replace the earlier ones.
     */
    private void addGridItemsListeners(String[] balls, String[] stars){
        addBallsListeners(balls);
        addStarsListeners(stars);
    }

    /**
     * Shows ball numBall, from 1 to 5, as selected among the images named iv_up_res_ball_1 to 5.
     * It gets the red sphere at size 16 and its value goes into the label; the others are drawn
     * off at size 14.
     */
    private void feedModifyBallDialog(int numBall, String[] balls){
        TextView tvBallId = (TextView) modifyBallValueDialog.findViewById(R.id.tv_ball_id);
        tvBallId.setText("Boule " + numBall);

        TextView tvBallChangeValue = (TextView) modifyBallValueDialog.findViewById(R.id.tv_ball_change_value);
        String currentIvBallRawId = "iv_up_res_ball_";
        String currentIvBallId;
        ImageView currentIvBall;
        for (int i=0; i < 5; i++){
            currentIvBallId = currentIvBallRawId+(i+1);
            currentIvBall =  (ImageView) modifyBallValueDialog.findViewById(findIdForImageView(currentIvBallId));
            if(numBall -1 == i){
                currentIvBall.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_red_48,String.valueOf(balls[i]),16,true));
                tvBallChangeValue.setText(balls[i]);
            }else{
                currentIvBall.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.stock_draw_sphere_off_48,String.valueOf(balls[i]),14,false));
            }
        }
    }

    /**
     * Same as feedModifyBallDialog for the two stars named iv_up_res_star_1 and 2, using the on
     * and off star images.
     */
    private void feedModifyStarDialog(int numStar, String[] stars){
        TextView tvStarId = (TextView) modifyStarValueDialog.findViewById(R.id.tv_ball_id);
        tvStarId.setText("Etoile " + numStar);

        TextView tvStarChangeValue = (TextView) modifyStarValueDialog.findViewById(R.id.tv_ball_change_value);
        String currentIvStarRawId = "iv_up_res_star_";
        String currentIvStarId;
        ImageView currentIvStar;
        for (int i=0; i < 2; i++){
            currentIvStarId = currentIvStarRawId+(i+1);
            currentIvStar =  (ImageView) modifyStarValueDialog.findViewById(findIdForImageView(currentIvStarId));
            if(numStar -1 == i){
                currentIvStar.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on,String.valueOf(stars[i]),16,true));
                tvStarChangeValue.setText(stars[i]);
            }else{
                currentIvStar.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_off,String.valueOf(stars[i]),14,false));
            }
        }
    }

    /**
     * Reveals the second current-status row if it is hidden, then sets its icon green when
     * winnings are checkable and red when they aren't.
     */
    private void manageWinningsCheckableStateInUI(boolean isWinningsCheckable){
        if(ivCurrentStatus2.getVisibility() == View.GONE) ivCurrentStatus2.setVisibility(View.VISIBLE);
        if(tvCurrentStatus2.getVisibility() == View.GONE) tvCurrentStatus2.setVisibility(View.VISIBLE);
        if(isWinningsCheckable){
            ivCurrentStatus2.setImageResource(R.drawable.circle_green);
            tvCurrentStatus2.setText("Gains empochables");
        }else{
            ivCurrentStatus2.setImageResource(R.drawable.circle_red);
            tvCurrentStatus2.setText("Gains non empochables");
        }
    }

    /** Looks up the R.id value of the view with the given name, or -1 if there is none. */
    private int findIdForImageView(String name){
        int idImage = -1;
        Class<R.id> clazz = R.id.class;
        // Scans every field of R.id and stops at the first whose name equals name, for example
        // "iv_up_res_ball_2".
        for (Field field : clazz.getDeclaredFields()) {
            if(field.getName() == null) continue;
            String fieldName = field.getName();
            try {
                // The R.id fields are static, so getInt ignores the object it is given.
                int currentId = field.getInt(field);
                if(fieldName.equals(name)){
                    idImage = currentId;
                    break;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return idImage;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Items are added only when the long-pressed view is ocrResultView.
        if (v.equals(ocrResultView)) {
            menu.add(Menu.NONE, OPTIONS_COPY_RECOGNIZED_TEXT_ID, Menu.NONE, "Copy recognized text");
            menu.add(Menu.NONE, OPTIONS_SHARE_RECOGNIZED_TEXT_ID, Menu.NONE, "Share recognized text");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        Intent shareRecognizedTextIntent;
        switch (item.getItemId()) {

            case OPTIONS_COPY_RECOGNIZED_TEXT_ID:
                // Copies the result text and confirms with a toast once the clipboard reports that
                // it holds text.
                clipboardManager.setText(ocrResultView.getText());
                if (clipboardManager.hasText()) {
                    Toast toast = Toast.makeText(this, "Text copied.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                }
                break;

            case OPTIONS_SHARE_RECOGNIZED_TEXT_ID:
                // Opens a chooser to send the result text as plain text.
                shareRecognizedTextIntent = new Intent(Intent.ACTION_SEND);
                shareRecognizedTextIntent.setType("text/plain");
                shareRecognizedTextIntent.putExtra(Intent.EXTRA_TEXT, ocrResultView.getText());
                startActivity(Intent.createChooser(shareRecognizedTextIntent, "Share via"));
                break;

            case OPTIONS_SHARE_TRANSLATED_TEXT_ID:
                Intent shareTranslatedTextIntent = new Intent(Intent.ACTION_SEND);
                shareTranslatedTextIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareTranslatedTextIntent, "Share via"));
                break;

            default:
                // Unknown items go to the default handling, whose answer is returned.
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    /** Resets view elements. */
    private void resetStatusView() {
        // Back to the camera screen: result panel hidden, viewfinder and top-right panel shown,
        // left button visible, lastResult and overlay text cleared.
        resultView.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.VISIBLE);

        scanTopRightView.setVisibility(View.VISIBLE);
        btnBottomLeft.setVisibility(View.VISIBLE);

        //clear last result
        lastResult = null;

        viewfinderView.removeResultText();

    }

    /** Displays a toast message with the OCR language */
    void showLanguageName() {
        Toast toast = Toast.makeText(this, "OCR: " + sourceLanguageReadable, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    /** Clears the text displayed over the viewfinder for continuous OCR mode */
    void setStatusViewForContinuous() {
        // Only clears the overlay text; the views' visibility is left to resetStatusView.
        viewfinderView.removeResultText();
    }

    void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    static boolean getFirstLaunch() {
        return isFirstLaunch;
    }

    Handler getHandler() {
        return handler;
    }

    TessBaseAPI getBaseApi() {
        return baseApi;
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    /** Count down shown in the ad dialog; dismisses the dialog when finished. */
    private class EMCdt extends CountDownTimer {
        public EMCdt(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Closes the ad dialog once the whole random duration has elapsed.
            adDialog.dismiss();
        }

        @Override
        public void onTick(long millis) {

            // millis / 1000 is integer division, so Math.round receives a whole number; for
            // example 4999 ms shows 4.
            tv_lbl_ad_cd.setText((String.valueOf(Math.round(millis / 1000))) + " " + getString(R.string.ad_lbl_sec));
        }
    }
}
