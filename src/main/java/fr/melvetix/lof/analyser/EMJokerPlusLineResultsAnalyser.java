/*
 * Checks a player's Joker+ number against a draw's Joker+ number, counting how many digits match
 * in an unbroken run from the start and from the end. The option adds variant lines: for each
 * digit position, one copy of the game number with that digit raised by one and one with it
 * lowered by one, both wrapping within 0–9. buildAndAnalyseDigitsResult is the only public entry:
 * it parses both numbers, builds the variants when asked, then analyses the raw line and every
 * variant into the same result object.
 */
package fr.melvetix.lof.analyser;

import fr.melvetix.lof.model.result.EMJPLineAnalysed;
import fr.melvetix.lof.model.result.EMJokerPlusDigitsResult;
import fr.melvetix.lof.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Analyse a EM JokerPlus game
 *
 *
 */
public class EMJokerPlusLineResultsAnalyser {


	private static EMJokerPlusLineResultsAnalyser instance = new EMJokerPlusLineResultsAnalyser();

	/**
	 * Constructeur prive.
	 */
	private EMJokerPlusLineResultsAnalyser()
	{

	}

	/**
	 * @return l'instance unique de la classe
	 */
	public static EMJokerPlusLineResultsAnalyser getInstance()
	{
		return instance;
	}


	/**
	 * Both strings are parsed by Utils into digit arrays. The returned result holds the parsed
	 * game number, its analysed raw line and, with the option, the variant lists and one analysed
	 * line per variant.
	 */
	public EMJokerPlusDigitsResult buildAndAnalyseDigitsResult(String gameNumber, String gameBetValue, boolean isOptionSelected, String currentDrawJokerPlusNumber)
	{

		int[] currentDrawNumberAsIntArray = Utils.jokerPlusNumberAsIntArray(currentDrawJokerPlusNumber);

		int[] currentGameNumberAsIntArray = Utils.jokerPlusNumberAsIntArray(gameNumber);

		EMJokerPlusDigitsResult emJokerPlusDigitsResult = new EMJokerPlusDigitsResult(currentGameNumberAsIntArray);

		// The variants must exist before analyseDigitsResult runs, because it only walks the lists
		// already filled on the result.
		if (isOptionSelected)
		{
			buildOptionCombinations(currentGameNumberAsIntArray, emJokerPlusDigitsResult);
		}

		analyseDigitsResult(emJokerPlusDigitsResult, currentDrawNumberAsIntArray, isOptionSelected);

		return emJokerPlusDigitsResult;
	}

	/**
	 * Analysed variant lines are appended in a fixed order: all plus-one lines, then all minus-one
	 * lines, each in digit-position order. Index k of the combination lines therefore pairs with
	 * the same index in the concatenated plus and minus lists.
	 */
	private void analyseDigitsResult(EMJokerPlusDigitsResult emJokerPlusDigitsResult, int[] currentDrawNumberAsIntArray, boolean isOptionSelected)
	{

		EMJPLineAnalysed currentLineAnalysed = analyseLine(emJokerPlusDigitsResult.getRawJokerPlusNumber(), currentDrawNumberAsIntArray);

		emJokerPlusDigitsResult.setRawLine(currentLineAnalysed);


		if (isOptionSelected)
		{

			int i;

			for (i = 0 ; i < emJokerPlusDigitsResult.getCombinationsNumbersPlusOne().size() ; i++)
			{
				List<Integer> currentCombinationLine = emJokerPlusDigitsResult.getCombinationsNumbersPlusOne().get(i);

				currentLineAnalysed = analyseLine(currentCombinationLine, currentDrawNumberAsIntArray);

				emJokerPlusDigitsResult.getCombinationsLines().add(currentLineAnalysed);
			}

			for (i = 0 ; i < emJokerPlusDigitsResult.getCombinationsNumbersMinusOne().size() ; i++)
			{
				List<Integer> currentCombinationLine = emJokerPlusDigitsResult.getCombinationsNumbersMinusOne().get(i);

				currentLineAnalysed = analyseLine(currentCombinationLine, currentDrawNumberAsIntArray);

				emJokerPlusDigitsResult.getCombinationsLines().add(currentLineAnalysed);
			}


		}


	}

	/**
	 * Game 1234567 against draw 1299567 gives 2 from the start (1 and 2 match, then 3 differs from
	 * 9) and 3 from the end (7, 6, 5 match, then 4 differs from 9).
	 */
	private synchronized EMJPLineAnalysed analyseLine(List<Integer> currentJokerPlusLine, int[] currentDrawNumberAsIntArray)
	{

		EMJPLineAnalysed currentLineAnalysed = new EMJPLineAnalysed();

		//Default values : no win !
		// Handling start digits
		int cpt = 0;
		int currentDrawDigit, currentUserDigit;

		// The draw array must be at least as long as the line, since both are read at the same
		// index.
		for (int i = 0; i < currentJokerPlusLine.size(); i++)
		{
			currentUserDigit = currentJokerPlusLine.get(i);
			currentDrawDigit = currentDrawNumberAsIntArray[i];

			if (currentUserDigit == currentDrawDigit)
			{
				cpt++;
			} else
			{
				// Only successive matching digits count
				break;
			}
		}
		currentLineAnalysed.setNbWinningDigitsFromStart(cpt);

		//Handling end digits
		cpt = 0;

		// A fully matching line gives both counts equal to its length.
		for (int i = currentJokerPlusLine.size() - 1; i >= 0; i--)
		{
			currentUserDigit = currentJokerPlusLine.get(i);
			currentDrawDigit = currentDrawNumberAsIntArray[i];

			if (currentUserDigit == currentDrawDigit)
			{
				cpt++;
			} else
			{
				// Only successive matching digits count
				break;
			}
		}
		currentLineAnalysed.setNbWinningDigitsFromEnd(cpt);

		return currentLineAnalysed;

	}

	/**
	 * A game number of n digits yields n plus-one lines and n minus-one lines.
	 */
	private void buildOptionCombinations(int[] currentGameNumberAsIntArray, EMJokerPlusDigitsResult emJokerPlusDigitsResult)
	{
		for(int i = 0; i < currentGameNumberAsIntArray.length ; i++)
		{
			buildPlusCombinations(currentGameNumberAsIntArray, emJokerPlusDigitsResult, i);
		}

		for(int i = 0; i < currentGameNumberAsIntArray.length ; i++)
		{
			buildMinusCombinations(currentGameNumberAsIntArray, emJokerPlusDigitsResult, i);
		}

	}

	private void buildPlusCombinations(int[] currentGameNumberAsIntArray, EMJokerPlusDigitsResult emJokerPlusDigitsResult, final int pos)
	{
		List<Integer> currentCombination;
		currentCombination = new ArrayList<>(currentGameNumberAsIntArray.length);
		int currentDigit;
		for (int i = 0; i < currentGameNumberAsIntArray.length; i++)
		{
			currentDigit = currentGameNumberAsIntArray[i];
			if (i == pos)
			{
				// Digits wrap, so a 9 becomes 0 rather than 10.
				if (currentDigit == 9)
				{
					currentDigit = 0;
				} else
				{
					currentDigit = currentDigit + 1;
				}
			}
			currentCombination.add(currentDigit);
		}
		emJokerPlusDigitsResult.getCombinationsNumbersPlusOne().add(currentCombination);
	}

	private void buildMinusCombinations(int[] currentGameNumberAsIntArray, EMJokerPlusDigitsResult emJokerPlusDigitsResult, final int pos)
	{
		List<Integer> currentCombination;
		currentCombination = new ArrayList<Integer>(currentGameNumberAsIntArray.length);
		int currentDigit;
		for (int i = 0; i < currentGameNumberAsIntArray.length; i++)
		{
			currentDigit = currentGameNumberAsIntArray[i];
			if (i == pos)
			{
				// Digits wrap, so a 0 becomes 9 rather than -1.
				if (currentDigit == 0)
				{
					currentDigit = 9;
				} else
				{
					currentDigit = currentDigit - 1;
				}

			}
			currentCombination.add(currentDigit);
		}
		emJokerPlusDigitsResult.getCombinationsNumbersMinusOne().add(currentCombination);
	}
	
	

}
