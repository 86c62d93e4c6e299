/*
 * Reads OCR text from a EuroMillions ticket scan and pulls out the draw date, the three grid lines
 * and the Joker+ number. The single shared instance keeps what it has recognised between calls, so
 * successive OCR passes can fill in different parts until the part is complete. Each part stays
 * cached until its reset method is called. Grid lines that are recognised are pushed to the UI
 * step by step.
 */
package fr.melvetix.lof.analyser;

import fr.melvetix.lof.manager.EMTicketManager;
import fr.melvetix.lof.model.DrawDateResult;
import fr.melvetix.lof.model.EMGrid;
import fr.melvetix.lof.ui.UIManager;
import fr.melvetix.lof.utils.DateUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Analyse the OCR extraction of the ticket scanned
 *
 *
 */
public class EMTicketAnalyser {

	private static EMTicketAnalyser instance = new EMTicketAnalyser();
	private EMGrid euroMillionGrid;

	String[] gridLines;
	/**
	 * An empty string means that grid line has not been recognised yet.
	 */
	private String drawDateLine = "", gridId = "", gridNumbers = "", gridChanceNumbers = "";

	private String jokerPlusNumberGameScanned = "";
	private DrawDateResult drawDateResult = new DrawDateResult();

	/**
	 * Constructeur prive.
	 */
	private EMTicketAnalyser() {
	  
	}

	/**
	 * @return l'instance unique de la classe
	 */
	public static EMTicketAnalyser getInstance() {
		return instance;
	}

	public DrawDateResult analyseDrawDate(String input) {

	  // Once a date is stored, later inputs are ignored and the same result object is returned
	  // until resetDrawDateAnalyser clears it.
	  if (drawDateResult.getDrawDateResult() == null)
	  {
	    checkDrawDateLineValidity(input);
	  }
		return drawDateResult;
	}

	public EMGrid analyseGrid(String input) {
		EMGrid grid = null;
		euroMillionGrid = null;
		int nbWhiteSpaces = StringUtils.countMatches(input, "\n");
		// StringUtils.split treats adjacent newlines as one separator and drops empty lines, so
		// two newlines do not guarantee three lines; the length is checked again below.
		if (nbWhiteSpaces >= 2) {

			this.gridLines = StringUtils.split(input, "\n");
			if (gridLines.length >= 3) {

				// Only lines still missing are checked, so a grid can be put together across
				// several scans.
				if (gridId.equals(""))
					checkGridLine1Validity(gridLines[0]);

				if (gridNumbers.equals(""))
					checkGridLine2Validity(gridLines[1]);

				if (gridChanceNumbers.equals(""))
					checkGridLine3Validity(gridLines[2]);

				if (!gridId.equals("") && !gridNumbers.equals("") && !gridChanceNumbers.equals("")) {
					euroMillionGrid = new EMGrid(gridId, gridNumbers, gridChanceNumbers);
					grid = euroMillionGrid;
				}
			}
		}

		return grid;
	}
	
	public String analyseJokerPlusNumberGame(String input)
	{
		if (jokerPlusNumberGameScanned.equals(""))
		{
			checkJokerPlusNumberValidity(input);
		}
		// Returns null while no Joker+ line has been recognised.
		return !jokerPlusNumberGameScanned.equals("")?jokerPlusNumberGameScanned:null;
	}
	


	private void checkDrawDateLineValidity(String line) {
		// Expects a line such as "VENDREDI dd/mm/yyyy" with only Tuesday or Friday, a year from
		// 1900 to 2099, and a calendar check by DateUtils. The stored date is lower-cased.
		if (line.matches("(MARDI|VENDREDI)\\s(0[1-9]|1[0-9]|2[0-9]|30|31)/(0[1-9]|1[0-2])/((19|20)\\d{2})")
				&& DateUtils.checkDateValidity(line.toLowerCase())) {
			drawDateLine = drawDateToLowerCase(line);
			// Winnings can only be checked within 90 days of the draw
			if (!DateUtils.isDateExceedThresold(line, 90))
			{
			  drawDateResult.setDrawDateResult(drawDateLine);
				drawDateResult.setWinningsCheckable(true);
			} else
			{
			  drawDateResult.setDrawDateResult(drawDateLine);
				drawDateResult.setWinningsCheckable(false);
			}

			
		} 
	}

	private void checkGridLine1Validity(String line) {

		if (line.matches("Grille\\s\\d+")) {
			gridId = line;
			UIManager.getInstance().updateTicketStatusByStep(1, gridId);
		}

	}

	private void checkGridLine2Validity(String line) {

		// Expects "N°" and a colon, then five two-character numbers from 00 to 50. The letter O is
		// accepted in place of a zero because OCR may read it that way.
		if (line.matches("N°\\s?:\\s?([O0-4]{1}[O0-9]{1}|50|5O)"
				+ "\\s([O0-4]{1}[O0-9]{1}|50|5O)"
				+ "\\s([O0-4]{1}[O0-9]{1}|50|5O)"
				+ "\\s([O0-4]{1}[O0-9]{1}|50|5O)"
				+ "\\s([O0-4]{1}[O0-9]{1}|50|5O)")) {
		  
			gridNumbers = toNumbers(cropNumbers(line));
			UIManager.getInstance().updateTicketStatusByStep(2, gridNumbers);
		}

	}

	private void checkGridLine3Validity(String line) {

		// The line must end with two numbers from 01 to 11 separated by one whitespace, with O
		// allowed for zero. Only those last five characters are kept.
		if (line.matches(".*(([0]{1}|[O]{1})[1-9]{1}|([1]{1}(([0]{1}|[O]{1})|[1]{1})))\\s(([0]{1}|[O]{1})[1-9]{1}|([1]{1}(([0]{1}|[O]{1})|[1]{1})))") && line.length() >= 5) {

			String subL3 = line.substring(line.length() - 5, line.length());

			gridChanceNumbers = toNumbers(subL3);
			UIManager.getInstance().updateTicketStatusByStep(3, gridChanceNumbers);
		}

	}
	
	private void checkJokerPlusNumberValidity(String input) 
	{
		int nbWhiteSpaces = StringUtils.countMatches(input, "\n");
		// For a single line, the whole input is stored, including any text before the "d ddd ddd"
		// pattern.
		if (nbWhiteSpaces == 0)
		{
			if (input.matches(".*[0-9]{1}\\s[0-9]{3}\\s[0-9]{3}"))
			{
				jokerPlusNumberGameScanned = input;
			}
		}else if (nbWhiteSpaces > 0 &&  nbWhiteSpaces <= 2)
		{
			
			String[] lines = StringUtils.split(input, "\n");
			String line;
			// With several matching lines, the last one wins. Input with more than two newlines is
			// ignored.
			for (int i = 0; i < lines.length; i++)
			{
				line = lines[i];
				if (line.matches(".*[0-9]{1}\\s[0-9]{3}\\s[0-9]{3}"))
				{
					jokerPlusNumberGameScanned = line;
				}
			}

		}
		
	}

	/**
	 * The Joker+ number is not cleared here; resetJokerPlusNumberAnalyser does that.
	 */
	public void resetTicketAnalysers() {
		resetDrawDateAnalyser();
		resetGridAnalyser(false);
	}

	public void resetDrawDateAnalyser() {
	  drawDateResult.setDrawDateResult(null);
	}

	public void resetGridAnalyser(boolean resetUI) {
		gridId = "";
		gridNumbers = "";
		gridChanceNumbers = "";

		if (resetUI) {
			UIManager.getInstance().resetGridAnalyserUI();
		}
	}
	
	public void resetJokerPlusNumberAnalyser()
	{
		jokerPlusNumberGameScanned = "";
	}

	public void backToStepDate() {
		EMTicketManager.getInstance().addDrawDateToTicket("", "", false);
	      resetDrawDateAnalyser();
	}

	private String toNumbers(String text) {
		return StringUtils.replaceChars(text, "O", "0");
	}

	private String cropNumbers(String text) {
		// The last 14 characters are five two-character numbers plus their four separators.
		return StringUtils.substring(text, text.length() - 14, text.length());

	}

	private String drawDateToLowerCase(String date) {
		return date.toLowerCase();
	}
}
