/*
 * Shows the result of the most recent draw and the entry points to the rest of the app. onCreate
 * first shows a non-cancelable ad dialog that a randomly timed countdown closes. It then sets up
 * preferences and text-to-speech, shows a progress dialog and starts a worker thread in compute()
 * that fetches and parses the results. The worker reports to drawResultHandler with MSG_IND,
 * MSG_ERR or MSG_CNF. When the progress dialog is dismissed, the last message decides between the
 * results panel and the no-connection panel. The results panel can then expand into the per-rank
 * winnings table.
 */
package fr.melvetix.lof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import fr.melvetix.lof.cam.CameraStateManager;
import fr.melvetix.lof.manager.TtsManager;
import fr.melvetix.lof.utils.BitmapUtils;
import fr.melvetix.pvd.common.handler.DrawResultHandler;
import fr.melvetix.pvd.fdj.manager.EMFdjResultsManager;
import fr.melvetix.pvd.fdj.manager.EMFdjUrlEncryptorManager;
import fr.melvetix.pvd.fdj.model.em.Draw;
import fr.melvetix.pvd.fdj.model.em.EMResults;
import fr.melvetix.pvd.fdj.parser.EmJSon;
import fr.melvetix.pvd.fdj.util.DateUtils;
import fr.melvetix.pvd.fdj.util.Tools;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;

public class StartActivity extends Activity implements TextToSpeech.OnInitListener {
	/**
	 * Label texts for the details toggle: the "+" text means the table is collapsed and a click
	 * will expand it, and the "-" text means it is expanded.
	 */
	private static final String LBL_DRAW_DETAILS_ON = "+ Détails du tirage";
	private static final String LBL_DRAW_DETAILS_OFF = "- Détails du tirage";
	private RelativeLayout rlConnectionOk;
	private LinearLayout llWinnings;
	private TableLayout tlBottomTb;
	private ImageView btnBottomLeft;
	private ImageView btnBottomRight;
	private TextView tvDrawDetailsTop;
	private TextView tvDrawDetails;
	private TextView dialogButtonScanTicket;
	private TextView dialogButtonMyWinnings;

	/**
	 * Created only in onActivityResult after the data-check activity returns, so it can stay null;
	 * onDestroy checks for that.
	 */
	private TextToSpeech tts;
	private ScrollView sv;
	private LinearLayout llNoConnection;
	private RelativeLayout rlNoConnection;
	private TextView tvValJokerPlus;
	private ImageView ivDrawNbBowl1;
	private ImageView ivDrawNbStar1;
	private TextView tvDrawNbRes1;
	private ImageView ivDrawNbBowl2;
	private ImageView ivDrawNbStar2;
	private TextView tvDrawNbRes2;
	private ImageView ivDrawNbBowl3;
	private ImageView ivDrawNbStar3;
	private TextView tvDrawNbRes3;
	private ImageView ivDrawNbBowl4;
	private ImageView ivDrawNbStar4;
	private TextView tvDrawNbRes4;
	private ImageView ivDrawNbBowl5;
	private ImageView ivDrawNbStar5;
	private TextView tvDrawNbRes5;
	private ImageView ivDrawNbBowl6;
	private ImageView ivDrawNbStar6;
	private TextView tvDrawNbRes6;
	private ImageView ivDrawNbBowl7;
	private ImageView ivDrawNbStar7;
	private TextView tvDrawNbRes7;
	private ImageView ivDrawNbBowl8;
	private ImageView ivDrawNbStar8;
	private TextView tvDrawNbRes8;
	private ImageView ivDrawNbBowl9;
	private ImageView ivDrawNbStar9;
	private TextView tvDrawNbRes9;
	private ImageView ivDrawNbBowl10;
	private ImageView ivDrawNbStar10;
	private TextView tvDrawNbRes10;
	private ImageView ivDrawNbBowl11;
	private ImageView ivDrawNbStar11;
	private TextView tvDrawNbRes11;
	private ImageView ivDrawNbBowl12;
	private ImageView ivDrawNbStar12;
	private TextView tvDrawNbRes12;
	private ImageView ivDrawNbBowl13;
	private ImageView ivDrawNbStar13;
	private TextView tvDrawNbRes13;

	/**
	 * Raw page text from the last fetch; it is written on the worker thread and parsed only when
	 * non-null and non-empty.
	 */
	private String apiCallResult;
	private EMResults emResult;
	/**
	 * Passed to DrawResultHandler at construction; its dismiss listener is where the UI switches
	 * to the results or no-connection state.
	 */
	protected ProgressDialog mProgressDialog;
	private DrawResultHandler drawResultHandler;
	public static final String TAG = "StartActivity";
	/**
	 * Message codes sent to drawResultHandler by the worker thread: MSG_IND carries progress text,
	 * while MSG_ERR and MSG_CNF carry the final outcome. onDismiss compares getLastMsg() to
	 * MSG_CNF.
	 */
	public static final int MSG_ERR = 0;
	public static final int MSG_CNF = 1;
	public static final int MSG_IND = 2;
	/**
	 * Set by findFdjLastResults on the worker thread; decorateUiWithResults and manageDrawDetails
	 * read it on the main thread and need it non-null, which holds once the fetch has succeeded.
	 */
	private Draw emMostRecentDraw;

	/**
	 * True when no help version has ever been stored, meaning the stored value is the default 0.
	 */
	private boolean isFirstLaunch;
	/**
	 * Countdown that closes adDialog when it finishes; onDestroy cancels it so it cannot fire
	 * after the screen is gone.
	 */
	private EMCdt cdt;
	private Dialog adDialog;
	private TextView tv_lbl_ad_cd;
	/**
	 * Result code of the last fetch, assigned from the worker thread: 0 means success and 1 means
	 * failure.
	 */
	private int status;

	/**
	 * Order matters here: the ad dialog and its countdown start first, then preferences are set
	 * up. Next the progress dialog and its listener are created, and only then is
	 * drawResultHandler built and the fetch started.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		// Math.random() is in [0,1), so the product is 0..8999 after the cast and the delay is
		// 7000..15999 ms; for example, 0.5 gives 4500 + 7000 = 11500 ms.
		int randomMillisInFuture = (int) (Math.random() * 9000) + 7000;
		cdt = new EMCdt(randomMillisInFuture, 1000L);
		adDialog = new Dialog(this);
		// Not cancelable, so only EMCdt.onFinish or onDestroy closes the ad.
		adDialog.setCancelable(false);
		adDialog.setTitle("Publicité");
		adDialog.setContentView(R.layout.ad_a_dlg);
		tv_lbl_ad_cd = (TextView) adDialog.findViewById(R.id.tv_lbl_ad_cd);
		cdt.start();
		adDialog.show();

		// checkFirstLaunch must run before the branch below, because it is what sets
		// isFirstLaunch.
		checkFirstLaunch();
		if (isFirstLaunch) {
			initPreferences();
		} else {
			checkPreferencesState();
		}
		// Only starts the check activity; the engine itself is created later in onActivityResult.
		initTts();

		// init progress for parsing
		mProgressDialog = ProgressDialog.show(this, "Merci de patienter", "", true);
		// onDismiss reads drawResultHandler and the layout fields assigned further down. It
		// therefore relies on the dialog being dismissed only after onCreate has set them; the
		// handler receives the dialog and drives that dismissal.
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (drawResultHandler.getLastMsg() == MSG_CNF)
					updateUiForResults();
				else
					updateUiForResultsUnavailable();
			}
		});
		drawResultHandler = new DrawResultHandler(mProgressDialog);
		// Starts the background fetch right away; the view lookups below run while it works.
		compute();

		sv = (ScrollView) findViewById(R.id.svJpb);
		rlNoConnection = (RelativeLayout) findViewById(R.id.rl_no_conn);
		llNoConnection = (LinearLayout) findViewById(R.id.tl_no_conn);
		// Drawable alpha runs from 0 to 255, so 20 is about 8% opacity, 60 about 24%, 45 about 18%
		// and 80 about 31%.
		rlNoConnection.getBackground().setAlpha(20);
		llNoConnection.getBackground().setAlpha(60);
		rlConnectionOk = (RelativeLayout) findViewById(R.id.rl_conn_ok);
		rlConnectionOk.getBackground().setAlpha(45);
		llWinnings = (LinearLayout) findViewById(R.id.ll_lbl_winnings);
		llWinnings.getBackground().setAlpha(80);
		tlBottomTb = (TableLayout) findViewById(R.id.tl_bottom_tb);

		tvValJokerPlus = (TextView) findViewById(R.id.tv_val_joker_plus);

		ivDrawNbBowl1 = (ImageView) findViewById(R.id.iv_nb_bowls_1);
		ivDrawNbBowl2 = (ImageView) findViewById(R.id.iv_nb_bowls_2);
		ivDrawNbBowl3 = (ImageView) findViewById(R.id.iv_nb_bowls_3);
		ivDrawNbBowl4 = (ImageView) findViewById(R.id.iv_nb_bowls_4);
		ivDrawNbBowl5 = (ImageView) findViewById(R.id.iv_nb_bowls_5);
		ivDrawNbBowl6 = (ImageView) findViewById(R.id.iv_nb_bowls_6);
		ivDrawNbBowl7 = (ImageView) findViewById(R.id.iv_nb_bowls_7);
		ivDrawNbBowl8 = (ImageView) findViewById(R.id.iv_nb_bowls_8);
		ivDrawNbBowl9 = (ImageView) findViewById(R.id.iv_nb_bowls_9);
		ivDrawNbBowl10 = (ImageView) findViewById(R.id.iv_nb_bowls_10);
		ivDrawNbBowl11 = (ImageView) findViewById(R.id.iv_nb_bowls_11);
		ivDrawNbBowl12 = (ImageView) findViewById(R.id.iv_nb_bowls_12);
		ivDrawNbBowl13 = (ImageView) findViewById(R.id.iv_nb_bowls_13);

		ivDrawNbStar1 = (ImageView) findViewById(R.id.iv_nb_stars_1);
		ivDrawNbStar2 = (ImageView) findViewById(R.id.iv_nb_stars_2);
		ivDrawNbStar3 = (ImageView) findViewById(R.id.iv_nb_stars_3);
		ivDrawNbStar4 = (ImageView) findViewById(R.id.iv_nb_stars_4);
		ivDrawNbStar5 = (ImageView) findViewById(R.id.iv_nb_stars_5);
		ivDrawNbStar6 = (ImageView) findViewById(R.id.iv_nb_stars_6);
		ivDrawNbStar7 = (ImageView) findViewById(R.id.iv_nb_stars_7);
		ivDrawNbStar8 = (ImageView) findViewById(R.id.iv_nb_stars_8);
		ivDrawNbStar9 = (ImageView) findViewById(R.id.iv_nb_stars_9);
		ivDrawNbStar10 = (ImageView) findViewById(R.id.iv_nb_stars_10);
		ivDrawNbStar11 = (ImageView) findViewById(R.id.iv_nb_stars_11);
		ivDrawNbStar12 = (ImageView) findViewById(R.id.iv_nb_stars_12);
		ivDrawNbStar13 = (ImageView) findViewById(R.id.iv_nb_stars_13);

		tvDrawNbRes1 = (TextView) findViewById(R.id.tv_w_d_1);
		tvDrawNbRes2 = (TextView) findViewById(R.id.tv_w_d_2);
		tvDrawNbRes3 = (TextView) findViewById(R.id.tv_w_d_3);
		tvDrawNbRes4 = (TextView) findViewById(R.id.tv_w_d_4);
		tvDrawNbRes5 = (TextView) findViewById(R.id.tv_w_d_5);
		tvDrawNbRes6 = (TextView) findViewById(R.id.tv_w_d_6);
		tvDrawNbRes7 = (TextView) findViewById(R.id.tv_w_d_7);
		tvDrawNbRes8 = (TextView) findViewById(R.id.tv_w_d_8);
		tvDrawNbRes9 = (TextView) findViewById(R.id.tv_w_d_9);
		tvDrawNbRes10 = (TextView) findViewById(R.id.tv_w_d_10);
		tvDrawNbRes11 = (TextView) findViewById(R.id.tv_w_d_11);
		tvDrawNbRes12 = (TextView) findViewById(R.id.tv_w_d_12);
		tvDrawNbRes13 = (TextView) findViewById(R.id.tv_w_d_13);

		// Top label of the expanded table; clicking it collapses the table and resets the bottom
		// label to its collapsed text, keeping the two labels consistent with the toggle below.
		tvDrawDetailsTop = (TextView) findViewById(R.id.tv_lbl_draw_details_top);
		tvDrawDetailsTop.setText(LBL_DRAW_DETAILS_OFF);
		tvDrawDetailsTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sv.setVisibility(View.GONE);
				tvDrawDetails.setText(LBL_DRAW_DETAILS_ON);
			}
		});

		// Toggle for the details table. It is assigned before any click can happen, so the top
		// label's listener can safely refer to it.
		tvDrawDetails = (TextView) findViewById(R.id.tv_lbl_draw_details);
		tvDrawDetails.setText(LBL_DRAW_DETAILS_ON);
		tvDrawDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// VISIBLE collapses the table; GONE, and through default also INVISIBLE, refills
				// it and shows it. The table is therefore redrawn from emMostRecentDraw on every
				// expansion.
				switch (sv.getVisibility()) {
				case View.VISIBLE:
					sv.setVisibility(View.GONE);
					tvDrawDetails.setText(LBL_DRAW_DETAILS_ON);
					break;
				case View.GONE:
				default:
					manageDrawDetails();
					sv.setVisibility(View.VISIBLE);
					tvDrawDetails.setText(LBL_DRAW_DETAILS_OFF);
					break;
				}
			}
		});

		dialogButtonScanTicket = (TextView) findViewById(R.id.dialogButtonScanTicket);
		// Swaps the background while the finger is down and restores it on release.
		dialogButtonScanTicket.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtns_on));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtns));
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener set below
				// still fires.
				return false;
			}
		});
		// Opens the grid-count screen from which a ticket is scanned.
		dialogButtonScanTicket.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), ChooseGridsNbActivity.class);
				startActivity(i);
			}
		});

		dialogButtonMyWinnings = (TextView) findViewById(R.id.dialogButtonMyWinnings);
		dialogButtonMyWinnings.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtns_on));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtns));
					break;
				}
				return false;
			}
		});
		dialogButtonMyWinnings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only shows a message from string resources; nothing else happens on this button.
				new AlertDialog.Builder(v.getContext()).setMessage(getString(R.string.lbl_free_version_unavailable))
						.setCancelable(true).setNegativeButton("Fermer", null).show();
			}
		});

		btnBottomLeft = (ImageView) findViewById(R.id.btn_bottom_left);
		btnBottomLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Restarts this screen with its own intent: onCreate runs again, which shows a new
				// ad dialog and starts a new fetch.
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		});
		btnBottomLeft.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtn_on));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtn));
					break;
				}
				return false;
			}
		});

		btnBottomRight = (ImageView) findViewById(R.id.btn_bottom_right);
		btnBottomRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(v.getContext()).setMessage("Etes vous sûr de vouloir quitter l'application?")
						.setCancelable(true).setPositiveButton("Oui", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Sends the whole task to the background instead of finishing it,
								// so the activity stays alive.
								moveTaskToBack(true);
								System.out.println(">application dropped!");
							}
						}).setNegativeButton("Non", null).show();
			}
		});
		btnBottomRight.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtn_on));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundDrawable(v.getContext().getResources().getDrawable(R.drawable.rcbtn));
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Uses request code 0, which onActivityResult matches before it creates the engine.
	 */
	private void initTts() {
		// tts initialization attempt
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, 0);
	}

	/**
	 * When CameraStateManager reports a bad camera state, the flag is reset to true and this
	 * screen closes itself.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!CameraStateManager.getInstance().isCameraStateOk()) {
			CameraStateManager.getInstance().setCameraStateOk(true);
			finish();
		}
	}

	/**
	 * Compares the app's versionCode with the last one stored under
	 * "preferences_help_version_shown". Example: stored 3 and current 4 means not a first launch,
	 * 4 is saved and HelpActivity opens. Stored 4 and current 4 opens nothing. A missing package
	 * name is only logged.
	 */
	private void checkFirstLaunch() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			int currentVersion = info.versionCode;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			int lastVersion = prefs.getInt("preferences_help_version_shown", 0);
			if (lastVersion == 0)
				isFirstLaunch = true;
			else
				isFirstLaunch = false;
			// commit() writes the new value synchronously, so the help screen opens only once for
			// each version.
			if (currentVersion > lastVersion) {
				prefs.edit().putInt("preferences_help_version_shown", currentVersion).commit();
				Intent intent = new Intent(this, HelpActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				// Both branches of the condition pass the same page key.
				intent.putExtra("requested_page_key", lastVersion == 0 ? "whatsnew.html" : "whatsnew.html");
				startActivity(intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(StartActivity.class.getName(), e);
		}
	}

	/**
	 * Defaults are voice help off and beep on; this overwrites any existing values for these two
	 * keys.
	 */
	private void initPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("preferences_help_voice", false);
		editor.putBoolean("preferences_play_beep", true);
		editor.commit();
	}

	private void checkPreferencesState() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults are restored only when both keys are missing; if only one is missing, nothing
		// changes.
		if (!prefs.contains("preferences_help_voice") && !prefs.contains("preferences_play_beep")) {
			System.out.println(">>NO PREFS FOUND...let's set default values...");
			initPreferences();
		}
	}

	/**
	 * The engine is created for request code 0 whatever the result code is; onInit receives its
	 * initialization status.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			try {
				tts = new TextToSpeech(this, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing unless initialization succeeded. If French data is missing or unsupported,
	 * TtsManager gets a null engine with the preferences, and the scan button is left as it is.
	 * Otherwise it gets the engine and the scan button is enabled.
	 */
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.FRENCH);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
				TtsManager.getInstance().init(null, prefs);
			} else {
				TtsManager.getInstance().init(tts, prefs);
				dialogButtonScanTicket.setEnabled(true);
			}
		}
	}

	/**
	 * Fills the 13 rows of the details table. Row n shows a fixed ball count and star count and
	 * the winnings for rank n-1, from 5 balls with 2 stars down to 2 balls with 0 stars. Only the
	 * rank 0 row replaces the value "0" with a no-winner message; the other rows show the returned
	 * text as it is.
	 */
	private void manageDrawDetails() {
		tvValJokerPlus.setText(Tools.formatJokerPlusNumberForDisplay(emMostRecentDraw.getJokerPlusNumber()));
		ivDrawNbBowl1.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "5", 16, true));
		ivDrawNbStar1.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "2",
				16, true));
		// The rank 0 value is looked up a second time when it is not "0".
		if (EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 0).equals("0")) {
			tvDrawNbRes1.setText("Aucun gagnant!");
		} else {
			tvDrawNbRes1.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 0));
		}

		ivDrawNbBowl2.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "5", 16, true));
		ivDrawNbStar2.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "1",
				16, true));
		tvDrawNbRes2.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 1));

		ivDrawNbBowl3.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "5", 16, true));
		ivDrawNbStar3.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "0",
				16, true));
		tvDrawNbRes3.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 2));

		ivDrawNbBowl4.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "4", 16, true));
		ivDrawNbStar4.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "2",
				16, true));
		tvDrawNbRes4.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 3));

		ivDrawNbBowl5.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "4", 16, true));
		ivDrawNbStar5.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "1",
				16, true));
		tvDrawNbRes5.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 4));

		ivDrawNbBowl6.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "4", 16, true));
		ivDrawNbStar6.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "0",
				16, true));
		tvDrawNbRes6.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 5));

		ivDrawNbBowl7.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "3", 16, true));
		ivDrawNbStar7.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "2",
				16, true));
		tvDrawNbRes7.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 6));

		ivDrawNbBowl8.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "2", 16, true));
		ivDrawNbStar8.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "2",
				16, true));
		tvDrawNbRes8.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 7));

		ivDrawNbBowl9.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "3", 16, true));
		ivDrawNbStar9.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "1",
				16, true));
		tvDrawNbRes9.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 8));

		ivDrawNbBowl10.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "3", 16, true));
		ivDrawNbStar10.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "0",
				16, true));
		tvDrawNbRes10.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 9));

		ivDrawNbBowl11.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "1", 16, true));
		ivDrawNbStar11.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "2",
				16, true));
		tvDrawNbRes11.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 10));

		ivDrawNbBowl12.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "2", 16, true));
		ivDrawNbStar12.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "1",
				16, true));
		tvDrawNbRes12.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 11));

		ivDrawNbBowl13.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
				R.drawable.stock_draw_sphere_red_48, "2", 16, true));
		ivDrawNbStar13.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(), R.drawable.grid_star_on, "0",
				16, true));
		tvDrawNbRes13.setText(EMFdjResultsManager.getInstance().findWinningsForRank(emMostRecentDraw, 12));
	}

	/**
	 * Runs the fetch off the main thread. All UI changes go through drawResultHandler messages,
	 * and the final message is sent after status is set.
	 */
	private void compute() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String progressBarData = "Récupération des résultats du dernier tirage...";
				// Progress text sent first so the dialog shows what is being done.
				Message msg = drawResultHandler.obtainMessage(MSG_IND, progressBarData);
				drawResultHandler.sendMessage(msg);
				status = findFdjLastResults();
				// Any non-zero status, currently only 1 from findFdjLastResults, is reported as
				// MSG_ERR with the status in the text.
				if (status != 0) {
					Log.e(TAG, "error while computing the path status:" + status);
					msg = drawResultHandler.obtainMessage(MSG_ERR, "error while computing the path status:" + status);
					drawResultHandler.sendMessage(msg);
				} else {
					msg = drawResultHandler.obtainMessage(MSG_CNF, "Parsing and computing ended successfully !");
					drawResultHandler.sendMessage(msg);
				}
			}

		});
		t.start();
	}

	/**
	 * Starts at failure (1) and switches to 0 only after the page is fetched, is non-empty, is
	 * parsed, and the most recent draw is extracted without a thrown exception. Protocol and I/O
	 * exceptions are printed and leave the result at 1. emResult and emMostRecentDraw keep their
	 * previous values on failure.
	 */
	protected int findFdjLastResults() {
		int i = 1;
		try {
			// The URL comes from EMFdjUrlEncryptorManager and the page text from
			// EMFdjResultsManager; this call blocks, which is why it runs on the worker thread.
			apiCallResult = EMFdjResultsManager.getInstance().getPage(EMFdjUrlEncryptorManager.getInstance().findFdjUrl());
			if ((apiCallResult != null) && (!apiCallResult.equals(""))) {
				emResult = EmJSon.getInstance().parseString(apiCallResult);
				emMostRecentDraw = EMFdjResultsManager.getInstance().findLastDrawResults(emResult);
				i = 0;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Writes the draw date, then the first 5 sorted ball numbers and the first 2 sorted star
	 * numbers onto image views whose ids are built as "iv_up_res_ball_1".."5" and
	 * "iv_up_res_star_1".."2". It needs at least 5 balls and 2 stars.
	 */
	private void decorateUiWithResults() {
		TextView tvDrawDate = (TextView) findViewById(R.id.tv_lbl_conn_ok);
		tvDrawDate.setText(DateUtils.formatToSmartDate(emMostRecentDraw.getDate()));
		String currentIvBallRawId = "iv_up_res_ball_";
		String currentIvBallId;
		int[] currentBowls = emMostRecentDraw.getRawData().getBowls();
		// Sorts the returned array in place, so the numbers show in ascending order. Example: {42,
		// 7, 19, 3, 28} becomes {3, 7, 19, 28, 42}, and ball 1 shows "3".
		Arrays.sort(currentBowls);
		for (int i = 0; i < 5; i++) {
			currentIvBallId = currentIvBallRawId + (i + 1);
			ImageView currentIvBall = (ImageView) findViewById(findIdForImageView(currentIvBallId));
			currentIvBall.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
					R.drawable.stock_draw_sphere_red_48, String.valueOf(currentBowls[i]), 16, true));
		}
		String currentIvStarRawId = "iv_up_res_star_";
		String currentIvStarId;
		int[] currentStars = emMostRecentDraw.getRawData().getStars();
		Arrays.sort(currentStars);
		for (int i = 0; i < 2; i++) {
			currentIvStarId = currentIvStarRawId + (i + 1);
			ImageView currentIvStar = (ImageView) findViewById(findIdForImageView(currentIvStarId));
			currentIvStar.setImageBitmap(BitmapUtils.drawTextToBitmap(getApplicationContext(),
					R.drawable.grid_star_on, String.valueOf(currentStars[i]), 16, true));
		}
	}

	/**
	 * Hides the results panel and shows the no-connection panel; the bottom toolbar is shown in
	 * both outcomes.
	 */
	private void updateUiForResultsUnavailable() {
		rlConnectionOk.setVisibility(View.GONE);
		tlBottomTb.setVisibility(View.VISIBLE);
		rlNoConnection.setVisibility(View.VISIBLE);
	}

	private void updateUiForResults() {
		// Views are changed here, on the main thread, once the fetch thread has the results.
		decorateUiWithResults();
		rlNoConnection.setVisibility(View.GONE);
		tlBottomTb.setVisibility(View.VISIBLE);
		rlConnectionOk.setVisibility(View.VISIBLE);
	}

	// Resolves a view id from its resource name by reflection on R.id
	private int findIdForImageView(String name) {
		// Stays -1 when no field name matches; the callers pass the value straight to
		// findViewById.
		int idImage = -1;
		int currentId;
		String fieldName;
		Class<R.id> clazz = R.id.class;
		// Each field's value is read before its name is compared, so the scan stops at the first
		// match and a field whose read throws is skipped after printing.
		for (Field field : clazz.getDeclaredFields()) {
			if (field.getName() != null) {
				fieldName = field.getName();
				try {
					// R.id fields are static, so the object passed to getInt is ignored.
					currentId = field.getInt(field);
					if (fieldName.equals(name)) {
						idImage = currentId;
						break;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return idImage;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The engine exists only if the check activity returned before the screen was destroyed.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		// The ad countdown ends with the screen
		cdt.cancel();
		adDialog.dismiss();
	}

	/**
	 * Countdown behind the ad dialog: each tick refreshes the seconds label, and the finish closes
	 * the dialog.
	 */
	private class EMCdt extends CountDownTimer {

		public EMCdt(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			adDialog.dismiss();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division happens before rounding, so 11500 ms left shows "11" and 999 ms
			// shows "0".
			tv_lbl_ad_cd.setText(String.valueOf(Math.round(millisUntilFinished / 1000)) + " " + getString(R.string.ad_lbl_sec));
		}
	}

}
