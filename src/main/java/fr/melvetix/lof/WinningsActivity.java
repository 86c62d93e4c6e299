/*
 * Shows whether the player's ticket won for the draw date passed in the "rdd" extra. onCreate
 * wires the views and buttons, opens a progress dialog and starts compute(). compute() runs on a
 * worker thread: it tries the FDJ JSON source first and, on a negative status other than a future
 * draw, falls back to the NET page source. Either source fills emCommonDraw and status, and the
 * worker reports through drawResultHandler with MSG_IND, then MSG_CNF or MSG_ERR. When the
 * progress dialog is dismissed, the last message decides the screen: updateUiForResults computes
 * the ticket's winnings from emCommonDraw, while updateUiForResultsUnavailable maps status to two
 * labels.
 */
package fr.melvetix.lof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.manager.EMWinningsComputeManager;
import fr.melvetix.lof.manager.sound.DrawResultSoundManager;
import fr.melvetix.lof.model.result.EMWinningsForTicket;
import fr.melvetix.lof.utils.DateUtils;
import fr.melvetix.pvd.common.IDrawDateResultCode;
import fr.melvetix.pvd.common.handler.DrawResultHandler;
import fr.melvetix.pvd.common.manager.EMCommonDrawManager;
import fr.melvetix.pvd.common.model.EMCommonDraw;
import fr.melvetix.pvd.fdj.manager.EMFdjResultsManager;
import fr.melvetix.pvd.fdj.manager.EMFdjUrlEncryptorManager;
import fr.melvetix.pvd.fdj.model.em.Draw;
import fr.melvetix.pvd.fdj.model.em.EMResults;
import fr.melvetix.pvd.fdj.parser.EmJSon;
import fr.melvetix.pvd.net.manager.EMNetResultsManager;
import fr.melvetix.pvd.net.model.WDraw;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.jsoup.nodes.Document;

public class WinningsActivity extends Activity {

	/**
	 * Initial text of the top details label; the bottom label starts with LBL_WINNINGS_DETAILS_ON
	 * and is replaced by a won or lost label once results are shown.
	 */
	private static final String LBL_WINNINGS_DETAILS_OFF = "- Détails des rapports";
	private static final String LBL_WINNINGS_DETAILS_ON = "+ Détails des rapports";

	private ScrollView sv;

	private RelativeLayout rlNoConnection;
	private TextView tvLblNoConn1;
	private TextView tvLblNoConn2;
	private LinearLayout llNoConnection;
	private RelativeLayout rlConnectionOk;

	private LinearLayout llWinnings;
	private LinearLayout llWinningsDetails;
	private TextView tvLblWinTitle;
	private TextView tvLblWinBody;
	private TextView tvLblWinAmount;
	private LinearLayout llJpUknown;

	private boolean areDetailsAlreadyComputed;
	private TextView tvLblDrawDetails;
	private TextView tvLblDrawDetailsTop;

	private TextView tvValDrawDate;

	private TextView tvValScannedDt;

	private TextView dialogButtonManageTickets;
	private TextView dialogShareInfo;

	/**
	 * Draw result filled by whichever source succeeded on the worker thread, and read on the UI
	 * thread by updateUiForResults.
	 */
	private EMCommonDraw emCommonDraw;
	/**
	 * Built from emCommonDraw only in updateUiForResults, so it stays null on the unavailable path
	 * and the dismiss listener then skips the Joker+ check.
	 */
	private EMWinningsForTicket emWinningsForTicket;

	private ImageView btnBottomLeft;
	private ImageView btnBottomRight;

	private ImageView ivBall1;
	private ImageView ivBall2;
	private ImageView ivBall3;
	private ImageView ivBall4;
	private ImageView ivBall5;
	private ImageView ivStar1;
	private ImageView ivStar2;
	private ImageView ivCurrentBallOrStar;
	private ImageView ivCurrentJokerPlus;
	private ImageView ivCurrentJokerPlusSpacerGameOne;
	private ImageView ivCurrentJokerPlusSpacerGameTwo;
	private ImageView ivCurrentJokerPlusSpacer2GameOne;
	private ImageView ivCurrentJokerPlusSpacer2GameTwo;

	View contentSeparatorThick;
	LinearLayout llJokerPlusSeparatorThick;
	LinearLayout.LayoutParams lpJokerPlusThinSeparator;

	/**
	 * Only created when an "rdd" extra is present; otherwise it stays null and is handed to
	 * DrawResultHandler as such.
	 */
	protected ProgressDialog mProgressDialog;

	// business data
	private String ddVal;
	/**
	 * Result code written by the worker thread in compute() and read on the UI thread after the
	 * progress dialog closes; a negative value means no usable result.
	 */
	private int status;

	/**
	 * Receives the worker's progress and outcome messages; its last message decides which UI
	 * update runs when the dialog is dismissed.
	 */
	private DrawResultHandler drawResultHandler;

	public WinningsActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w);

		areDetailsAlreadyComputed = false;

		sv = (ScrollView) this.findViewById(R.id.svJpb);

		tvValScannedDt = (TextView) this.findViewById(R.id.tv_val_scanned_dt);

		rlNoConnection = (RelativeLayout) this.findViewById(R.id.rl_no_conn);
		llNoConnection = (LinearLayout) this.findViewById(R.id.tl_no_conn);
		// Drawable alpha runs from 0 (transparent) to 255 (opaque), so 20 keeps the outer panel
		// faint and 60 makes the inner box slightly stronger.
		rlNoConnection.getBackground().setAlpha(20);
		llNoConnection.getBackground().setAlpha(60);

		tvLblNoConn1 = (TextView) this.findViewById(R.id.tv_lbl_no_conn_1);
		tvLblNoConn2 = (TextView) this.findViewById(R.id.tv_lbl_no_conn_2);

		rlConnectionOk = (RelativeLayout) this.findViewById(R.id.rl_conn_ok);
		rlConnectionOk.getBackground().setAlpha(45);

		llWinnings = (LinearLayout) this.findViewById(R.id.ll_lbl_winnings);
		llWinnings.getBackground().setAlpha(80);

		llWinningsDetails = (LinearLayout) this.findViewById(R.id.ll_ws_ds);

		tvLblWinTitle = (TextView) this.findViewById(R.id.tv_lbl_win_title);
		tvLblWinBody = (TextView) this.findViewById(R.id.tv_lbl_win_body);
		tvLblWinAmount = (TextView) this.findViewById(R.id.tv_lbl_win_amount);

		llJpUknown = (LinearLayout) this.findViewById(R.id.ll_jp_uknown);

		tvLblDrawDetailsTop = (TextView) this
				.findViewById(R.id.tv_lbl_draw_details_top);
		tvLblDrawDetailsTop.setText(LBL_WINNINGS_DETAILS_OFF);
		// Both details labels only show the free-version notice when tapped.
		tvLblDrawDetailsTop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(v.getContext())
						.setMessage(
								getString(R.string.lbl_free_version_unavailable))
						.setCancelable(true).setNegativeButton("Fermer", null)
						.show();
			}
		});

		tvLblDrawDetails = (TextView) this.findViewById(R.id.tv_lbl_draw_details);
		tvLblDrawDetails.setText(LBL_WINNINGS_DETAILS_ON);
		tvLblDrawDetails.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(v.getContext())
						.setMessage(
								getString(R.string.lbl_free_version_unavailable))
						.setCancelable(true).setNegativeButton("Fermer", null)
						.show();
			}
		});

		tvValDrawDate = (TextView) this.findViewById(R.id.tv_val_draw_date);

		tlBottomTb = (TableLayout) this.findViewById(R.id.tl_bottom_tb);
		dialogButtonManageTickets = (TextView) this
				.findViewById(R.id.dialogButtonManageTickets);

		// Without an extras bundle or an "rdd" value, no progress dialog is created and no dismiss
		// listener is attached, so neither UI update below ever runs.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ddVal = extras.getString("rdd");
			if (ddVal != null) {
				mProgressDialog = ProgressDialog
						.show(this, "Merci de patienter", "", true);
				mProgressDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							// The listener reads drawResultHandler when the dialog closes, which
							// is after onCreate has assigned it, even though the listener is
							// registered first.
							public void onDismiss(DialogInterface dialog) {
								// if not ok, then it is ko
								if (drawResultHandler.getLastMsg() == StartActivity.MSG_CNF) {
									System.out.println(">Result available with status: " + status);
									updateUiForResults();
								} else {
									updateUiForResultsUnavailable();
								}
								// Runs after the UI update so that updateUiForResults has already
								// rebuilt emWinningsForTicket; the Joker+ banner is shown only
								// when the draw number is not known.
								if (emWinningsForTicket != null) {
									if (emWinningsForTicket.getJokerPlusResult() != null) {
										if (!emWinningsForTicket
												.getJokerPlusResult()
												.isDrawNumberKnown()) {
											llJpUknown.setVisibility(View.VISIBLE);
										}
										else {
											llJpUknown.setVisibility(View.GONE);
										}
									}
								}
							}
						});
			}
		}

		// el bas : 3 boutons dialog
		dialogShareInfo = (TextView) this.findViewById(R.id.dialogShareInfo);
		btnBottomLeft = (ImageView) this.findViewById(R.id.btn_bottom_left);
		btnBottomLeft
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						areDetailsAlreadyComputed = false;
						// Relaunches this same screen with the current intent, swapping "rdd" for
						// the ticket manager's raw draw date, then finishes the old instance so
						// only one copy stays on the back stack.
						Intent intent = getIntent();
						intent.putExtra("rdd", String
								.valueOf(EMTicketManager.getInstance()
										.retrieveRawDrawDate()));
						startActivity(intent);
						// finish current activity
						finish();
					}
				});
		btnBottomLeft
				.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// Swaps in the pressed background on down and restores it on up; returning
						// false leaves the event unconsumed, so the click listener still fires.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							v.setBackgroundDrawable(v.getContext()
									.getResources()
									.getDrawable(R.drawable.rcbtn_on));
							break;
						case MotionEvent.ACTION_UP:
							v.setBackgroundDrawable(v.getContext()
									.getResources()
									.getDrawable(R.drawable.rcbtn));
							break;
						}
						return false;
					}
				});
		btnBottomRight = (ImageView) this.findViewById(R.id.btn_bottom_right);
		btnBottomRight
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Asks for confirmation; only the yes button finishes the activity.
						new AlertDialog.Builder(v.getContext())
								.setMessage(
										getString(R.string.em_lbl_quit_winnings_screen))
								.setCancelable(true)
								.setPositiveButton(
										getString(R.string.em_lbl_yes_1),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												finish();
											}
										})
								.setNegativeButton(
										getString(R.string.em_lbl_no_1), null)
								.show();
					}
				});
		btnBottomRight
				.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							v.setBackgroundDrawable(v.getContext()
									.getResources()
									.getDrawable(R.drawable.rcbtn_on));
							break;
						case MotionEvent.ACTION_UP:
							v.setBackgroundDrawable(v.getContext()
									.getResources()
									.getDrawable(R.drawable.rcbtn));
							break;
						}
						return false;
					}
				});

		dialogShareInfo = (TextView) this.findViewById(R.id.dialogShareInfo);
		dialogShareInfo
				.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							v.setBackgroundDrawable(v.getContext()
									.getResources()
									.getDrawable(R.drawable.rcbtns_on));
							break;
						case MotionEvent.ACTION_UP:
							v.setBackgroundDrawable(v.getContext()
									.getResources()
									.getDrawable(R.drawable.rcbtns));
							break;
						}
						return false;
					}
				});
		// Sharing only shows the free-version notice; the two UI update methods just toggle its
		// enabled state and typeface.
		dialogShareInfo
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						new AlertDialog.Builder(v.getContext())
								.setMessage(
										getString(R.string.lbl_free_version_unavailable))
								.setCancelable(true)
								.setNegativeButton("Fermer", null)
								.show();
					}
				});

		dialogButtonManageTickets
				.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							v.setBackgroundDrawable(v.getContext()
									.getResources()
									.getDrawable(R.drawable.rcbtns_on));
							break;
						case MotionEvent.ACTION_UP:
							v.setBackgroundDrawable(v.getContext()
									.getResources()
									.getDrawable(R.drawable.rcbtns));
							break;
						}
						return false;
					}
				});
		dialogButtonManageTickets
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						new AlertDialog.Builder(v.getContext())
								.setMessage(
										getString(R.string.lbl_free_version_unavailable))
								.setCancelable(true)
								.setNegativeButton("Fermer", null)
								.show();
					}
				});

		// on en profite pour initialiser une structure informatique de gestion
		// des sons de résultats du tirage
		drawResultSoundManager = new DrawResultSoundManager(this);
		// Loads the sound preferences before updateUiForResults can play a result sound.
		drawResultSoundManager.updatePrefs();
		// Created after the dialog so it receives it (possibly null), and before compute() because
		// the worker thread posts to it at once.
		drawResultHandler = new DrawResultHandler(mProgressDialog);
		compute();
	}

	private void manageWinningsDetails() {
	}

	/**
	 * Must run only after a successful fetch, because emCommonDraw is used without a null check.
	 * On a win it plays a sound keyed by the number of winning grids and shows the total amount;
	 * otherwise it hides the amount and shows the lost texts. It then swaps the no-connection
	 * panel for the results panel and shows the bottom bar.
	 */
	private void updateUiForResults() {
		dialogShareInfo.setEnabled(true);
		dialogShareInfo.setTypeface(null, Typeface.BOLD);

		this.emWinningsForTicket = EMWinningsComputeManager.getInstance()
				.buildEMWinningsResultsForTicket(emCommonDraw);

		if (this.emWinningsForTicket.isWinning()) {
			this.drawResultSoundManager
					.playDrawSoundResult(emWinningsForTicket
							.findNbWinningGrids());

			tvLblDrawDetails.setText(getString(R.string.em_lbl_won_more_details_plus));
			tvLblWinTitle.setText(getString(R.string.em_lbl_congrats));
			tvLblWinBody.setText(getString(R.string.em_lbl_you_won));
			tvLblWinAmount.setVisibility(View.VISIBLE);
			tvLblWinAmount.setText(emWinningsForTicket.getTotalWinningsAmount());
		} else {
			tvLblDrawDetails
					.setText(getString(R.string.em_lbl_lost_more_details_plus));
			tvLblWinAmount.setVisibility(View.GONE);
			tvLblWinTitle.setText(getString(R.string.em_lbl_sorry));
			tvLblWinBody.setText(getString(R.string.em_lbl_you_lost));
		}
		rlNoConnection.setVisibility(View.GONE);
		tlBottomTb.setVisibility(View.VISIBLE);
		rlConnectionOk.setVisibility(View.VISIBLE);
	}

	/**
	 * Disables and italicises sharing, and puts the two labels for the current status into the
	 * no-connection panel in place of the results panel.
	 */
	private void updateUiForResultsUnavailable() {
		dialogShareInfo.setEnabled(false);
		dialogShareInfo.setTypeface(null, Typeface.ITALIC);
		String[] labelsForCode = this.resolveCodeLabel(status);
		rlConnectionOk.setVisibility(View.GONE);
		tvLblNoConn1.setText(labelsForCode[0]);
		tvLblNoConn2.setText(labelsForCode[1]);
		tlBottomTb.setVisibility(View.VISIBLE);
		rlNoConnection.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps a failure code to a pair of label strings; any other code, success codes included,
	 * leaves both entries null.
	 */
	public String[] resolveCodeLabel(int codeId) {
		String labels[] = new String[2];
		switch (codeId) {
		case IDrawDateResultCode.DD_ERR_NO_CONNECTION:
			labels[0] = getString(R.string.em_res_ko_1_a);
			labels[1] = getString(R.string.em_res_ko_1_b);
			break;
		case IDrawDateResultCode.DD_FUTURE:
			labels[0] = getString(R.string.em_res_ko_3_a);
			labels[1] = getString(R.string.em_res_ko_3_b);
			break;
		case IDrawDateResultCode.DD_WINNINGS_UNAVAILABLE:
			labels[0] = getString(R.string.em_res_ko_2_a);
			labels[1] = getString(R.string.em_res_ko_2_b);
			break;
		}
		return labels;
	}

	private TableLayout tlBottomTb;
	private DrawResultSoundManager drawResultSoundManager;

	/**
	 * Network calls run on a new thread, which only writes status and emCommonDraw and reaches the
	 * UI through drawResultHandler messages.
	 */
	private void compute() {
		new Thread(new Runnable() {
			public void run() {
				String progressBarData = "Récupération des résultats du tirage du "
						+ ddVal + "...";

				// The first message carries the progress text naming the requested draw date.
				Message msg = drawResultHandler.obtainMessage(
						StartActivity.MSG_IND, progressBarData);
				drawResultHandler.sendMessage(msg);

				status = findFdjLastResults();
				// A future draw (-1) ends the attempt with its ko message: the screen shows that
				// status. Any other negative status falls back to the NET source.
				if (status < 0) {
					if (status == IDrawDateResultCode.DD_FUTURE) {
						msg = drawResultHandler
								.obtainMessage(
										StartActivity.MSG_ERR,
										"tirage futur : résultats indisponibles avec status: "
												+ status);
						drawResultHandler
								.sendMessage(msg);
						// Returning here skips the NET fallback; status keeps DD_FUTURE, so
						// resolveCodeLabel later shows the future-draw labels.
						return;
					}
					// unavailable results: fall back to the NET provider
					status = findNetLastResults();
					// A negative NET status ends with MSG_ERR, and the dismiss path shows the
					// labels for that status, for example DD_ERR_NO_CONNECTION after an
					// IOException.
					if (status < 0) {
						if (status == IDrawDateResultCode.DD_FUTURE) {
							msg = drawResultHandler
									.obtainMessage(
											StartActivity.MSG_ERR,
											"tirage futur : résultats indisponibles avec status: "
													+ status);
							drawResultHandler
									.sendMessage(msg);
						}
						msg = drawResultHandler
								.obtainMessage(
										StartActivity.MSG_ERR,
										"error while retreiving draw result with NET provider exits with status:"
												+ status);
						drawResultHandler
								.sendMessage(msg);
					} else {
						// Any non-negative NET status is treated as success and confirmed.
						msg = drawResultHandler
								.obtainMessage(
										StartActivity.MSG_CNF,
										"soup solved successfully !");
						drawResultHandler
								.sendMessage(msg);
					}
				} else {
					msg = drawResultHandler.obtainMessage(
							StartActivity.MSG_CNF,
							"Result computing ended successfully !");
					drawResultHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Builds the draw for ddVal from the NET page in order: balls and stars, then the Joker+
	 * number, then the winnings nodes, then the date, and converts it into emCommonDraw. A failed
	 * download returns DD_ERR_NO_CONNECTION, and an IllegalStateException from either guarded
	 * parse step returns DD_WINNINGS_UNAVAILABLE, in both cases before emCommonDraw is replaced.
	 */
	private int findNetLastResults() {
		Document document = null;
		WDraw currentDraw = new WDraw();
		// The three date units are passed to formatForLink in reverse order, index 2 first.
		int[] drawDateTab = DateUtils.formatForDateToIntUnits(ddVal);
		try {
			document = EMNetResultsManager.getInstance().findJSoupDocument(
					EMNetResultsManager.getInstance().formatForLink(drawDateTab[2],
							drawDateTab[1], drawDateTab[0]));
		} catch (IOException e) {
			e.printStackTrace();
			return IDrawDateResultCode.DD_ERR_NO_CONNECTION;
		}
		// first process balls and stars values
		try {
			EMNetResultsManager.getInstance().findDrawBallsAndStarsValues(document, currentDraw);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			return IDrawDateResultCode.DD_WINNINGS_UNAVAILABLE;
		}
		// then process Joker+ value
		String jokerPlusNumberValue = EMNetResultsManager.getInstance()
				.findJokerPlusNumberValue(document);
		currentDraw.addJokerPlusNumberValue(jokerPlusNumberValue);
		// finally process winning properties for main grid
		try {
			EMNetResultsManager.getInstance().findDrawWinningsNodes(document, currentDraw);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			return IDrawDateResultCode.DD_WINNINGS_UNAVAILABLE;
		}
		// The date is set only after every parse step has passed, just before the draw is handed
		// to feedDrawFromNet.
		currentDraw.setDrawDate(ddVal);

		emCommonDraw = EMCommonDrawManager.getInstance().feedDrawFromNet(
				ddVal, currentDraw);
		// 1 when the Joker+ number is known, 2 otherwise
		return jokerPlusNumberValue.equals("") ? IDrawDateResultCode.DD_OK_BUT_NO_JP : IDrawDateResultCode.DD_OK;
	}

	/**
	 * Downloads the FDJ results from the URL given by the URL manager, parses the JSON and keeps
	 * the two most recent draws, from which EMCommonDrawManager builds the draw for ddVal. A
	 * negative result code from that draw is returned as is. A null or empty page, or an HTTP or
	 * I/O error, returns DD_ERR_NO_CONNECTION.
	 */
	private int findFdjLastResults() {
		// Default that every early return and caught exception below leaves in place.
		int resultStatus = IDrawDateResultCode.DD_ERR_NO_CONNECTION;
		try {
			String apiCallResult = EMFdjResultsManager.getInstance().getPage(
					EMFdjUrlEncryptorManager.getInstance().findFdjUrl());
			if (apiCallResult == null || apiCallResult.equals("")) {
				return resultStatus;
			}
			EMResults emResult = EmJSon.getInstance().parseString(apiCallResult);
			Draw[] theTwoLastDraws = EMFdjResultsManager.getInstance()
					.findTwoMostRecentDraws(emResult);
			emCommonDraw = EMCommonDrawManager.getInstance().feedDrawFromFdj(
					ddVal, theTwoLastDraws);
			resultStatus = emCommonDraw.getResultCode();
			// any non-negative code means success
			if (resultStatus >= 0) {
				resultStatus = IDrawDateResultCode.DD_OK;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultStatus;
	}

}
