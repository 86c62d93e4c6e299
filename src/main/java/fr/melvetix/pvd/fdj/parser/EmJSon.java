/*
 * Turns a JSON array of draws into an EMResults with one Draw per element, in array order. Each
 * element gives timestamps, date and Joker+ number directly, while its "data" object supplies
 * stars, balls and prize ranks. Parsing state lives in fields of the single shared instance and is
 * overwritten for each draw and each call. Results are returned even after a JSON error, holding
 * whatever was filled before it.
 */
package fr.melvetix.pvd.fdj.parser;

import fr.melvetix.pvd.fdj.model.em.Draw;
import fr.melvetix.pvd.fdj.model.em.EMResults;
import fr.melvetix.pvd.fdj.model.em.RankInfo;
import fr.melvetix.pvd.fdj.model.em.RankInfos;
import fr.melvetix.pvd.fdj.model.em.RawData;
import fr.melvetix.pvd.fdj.model.em.WinnersInfos;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmJSon {
	private EMResults emResults;
	/**
	 * Per-element working fields, reassigned for every draw; only emResults outlives the loop.
	 */
	private Draw currentDraw;
	private RankInfos currentRankInfos;
	private RawData currentRawData;
	private JSONArray jsonDraws;
	private JSONObject jsonDraw;
	private JSONObject jsonDrawBowls;
	private JSONObject jsonDrawRanks;
	private JSONObject jsonDrawRawData;
	private JSONObject jsonDrawStars;
	private JSONObject jsonDrawWinnersInfos;
	private long jsonDrawTimeStamp;
	private String jsonDrawDate;
	private long jsonDrawTimeLimitTs;
	private String jsonJokerPlusNumber;
	private static EmJSon instance = new EmJSon();

	private EmJSon() {
		super();
	}

	public static EmJSon getInstance() {
		return instance;
	}

	/**
	 * The results array length equals the JSON array length. If the text is not a JSON array, the
	 * results of the previous call (null on the first call) are returned unchanged.
	 */
	public EMResults parseString(String json) {
		try {
			this.jsonDraws = new JSONArray(json);
			this.emResults = new EMResults(this.jsonDraws.length());
			for (int i = 0; i < this.jsonDraws.length(); i++) {
				// Draw
				this.jsonDraw = this.jsonDraws.getJSONObject(i);
				this.currentDraw = new Draw();
				// A draw without "rg" has no rank infos of its own
				this.currentRankInfos = null;
				// For example, the third element gets id "3".
				this.currentDraw.setDrawId(String.valueOf(i + 1));

				// Draw timestamp
				this.jsonDrawTimeStamp = this.jsonDraw.getLong("dhtir_ts");
				this.currentDraw.setTimeStamp(this.jsonDrawTimeStamp);

				// Draw date
				this.jsonDrawDate = this.jsonDraw.getString("dhtir");
				this.currentDraw.setDate(this.jsonDrawDate);

				// Draw validity time limit
				this.jsonDrawTimeLimitTs = this.jsonDraw.getLong("dfor");
				this.currentDraw.setValidityTimeStamp(this.jsonDrawTimeLimitTs);

				// Draw data
				this.jsonDrawRawData = this.jsonDraw.getJSONObject("data");
				this.currentRawData = new RawData();

				// Stars, written into the preallocated array of the raw data
				if (this.jsonDrawRawData.has("cplm")) {
					this.jsonDrawStars = this.jsonDrawRawData.getJSONObject("cplm");
					// Values are stored in the key iteration order of the JSON object. j counts
					// from 0, so the object may hold at most as many keys as getStars() has slots;
					// an extra key throws ArrayIndexOutOfBoundsException, which is not caught
					// here.
					Iterator<?> it = this.jsonDrawStars.keys();
					if (it != null) {
						int j = 0;
						while (it.hasNext()) {
							String cle = (String) it.next();
							// The cast expects a JSON integer; a value given as text throws
							// ClassCastException.
							int v = (Integer) this.jsonDrawStars.get(cle);
							this.currentRawData.getStars()[j] = v;
							j++;
						}
					}
				}

				// Balls follow the same scheme as stars, filling the getBowls() array in key
				// iteration order.
				if (this.jsonDrawRawData.has("num")) {
					this.jsonDrawBowls = this.jsonDrawRawData.getJSONObject("num");
					Iterator<?> it = this.jsonDrawBowls.keys();
					if (it != null) {
						int j = 0;
						while (it.hasNext()) {
							String cle = (String) it.next();
							int v = (Integer) this.jsonDrawBowls.get(cle);
							this.currentRawData.getBowls()[j] = v;
							j++;
						}
					}
				}

				this.currentDraw.setRawData(this.currentRawData);

				// Draw Rank Infos
				if (this.jsonDrawRawData.has("rg")) {
					this.jsonDrawRanks = this.jsonDrawRawData.getJSONObject("rg");
					// Sized to the number of keys in "rg", so every slot is filled once all keys
					// parse.
					this.currentRankInfos = new RankInfos(this.jsonDrawRanks.length());
					Iterator<?> it = this.jsonDrawRanks.keys();
					if (it != null) {
						// Draw ranks
						int j = 0;
						while (it.hasNext()) {
							// Draw rank
							RankInfo currentRankInfo = new RankInfo();
							String cle = (String) it.next();
							// Keys must be decimal integers, for example "1" gives rank 1; any
							// other key throws NumberFormatException. Entries keep key iteration
							// order, and EMFdjResultsManager sorts them by rank only for the most
							// recent draw.
							currentRankInfo.setRank(Integer.valueOf(cle));
							JSONObject v = (JSONObject) this.jsonDrawRanks.get(cle);
							// The amount stays as the raw "gn" text; a missing "gn" throws
							// JSONException.
							currentRankInfo.setAmount(v.getString("gn"));
							this.currentRankInfos.getInfos()[j] = currentRankInfo;

							// Draw winners infos
							if (v.has("nb")) {
								WinnersInfos winnersInfos = new WinnersInfos();
								Iterator<?> it2 = v.keys();
								if (it2 != null) {
									// Both "eu" and "fr" must be present; if either is missing,
									// getInt throws JSONException and this draw is never stored.
									this.jsonDrawWinnersInfos = v.getJSONObject("nb");
									int currentEUWinners = this.jsonDrawWinnersInfos.getInt("eu");
									winnersInfos.setNbEuWinners(currentEUWinners);

									int currentFRWinners = this.jsonDrawWinnersInfos.getInt("fr");
									winnersInfos.setNbFrWinners(currentFRWinners);

									// Replaces the zeroed default; a rank without "nb" keeps that
									// default.
									currentRankInfo.setWinnersInfos(winnersInfos);
								}
							}

							j++;
						}
					}
				}

				// Joker+ Number
				this.jsonJokerPlusNumber = this.jsonDraw.getString("jokerplus");
				this.currentDraw.setJokerPlusNumber(this.jsonJokerPlusNumber);

				// Draw rank Infos
				this.currentDraw.setRankInfos(this.currentRankInfos);

				// Stored only after every required key above has been read, so a draw that fails
				// part-way leaves its slot and all later slots null.
				this.emResults.getDraws()[i] = this.currentDraw;
			}
		} catch (JSONException e) {
			// Only JSON errors are caught; class-cast, number-format and index errors reach the
			// caller.
			e.printStackTrace();
		}

		return this.emResults;
	}
}
