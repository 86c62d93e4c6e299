/*
 * Holds one parsed draw: date text, position-based id, draw and validity timestamps, raw ball and
 * star data, rank infos and Joker+ number. The JSON parser fills it through the setters.
 */
package fr.melvetix.pvd.fdj.model.em;

public class Draw {
	private String date;
	/**
	 * Set by the parser to the draw's 1-based position in the JSON array as text, not to a value
	 * read from the data.
	 */
	private String drawId;
	/**
	 * Null when the draw's data has no "rg" section.
	 */
	private RankInfos rankInfos;
	private RawData rawData;
	private long timeStamp;
	private long validityTimeStamp;
	private String jokerPlusNumber;
	
	public String getDrawId() {
		return drawId;
	}
	public void setDrawId(String drawId) {
		this.drawId = drawId;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public long getValidityTimeStamp() {
		return validityTimeStamp;
	}
	public void setValidityTimeStamp(long validityTimeStamp) {
		this.validityTimeStamp = validityTimeStamp;
	}
	public RawData getRawData() {
		return rawData;
	}
	public void setRawData(RawData rawData) {
		this.rawData = rawData;
	}
	public RankInfos getRankInfos() {
		return rankInfos;
	}
	public void setRankInfos(RankInfos rankInfos) {
		this.rankInfos = rankInfos;
	}
	public String getJokerPlusNumber() {
		return jokerPlusNumber;
	}
	public void setJokerPlusNumber(String jokerPlusNumber) {
		this.jokerPlusNumber = jokerPlusNumber;
	}
	
	
}
