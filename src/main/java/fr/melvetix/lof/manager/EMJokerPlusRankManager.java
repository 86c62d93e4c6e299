package fr.melvetix.lof.manager;

import android.util.SparseIntArray;

import fr.melvetix.lof.comparator.AmountForDigitsComparator;
import fr.melvetix.lof.comparator.AmountFromEndComparator;
import fr.melvetix.lof.comparator.AmountFromStartComparator;
import fr.melvetix.lof.model.result.EMJPLineAnalysed;
import fr.melvetix.lof.model.result.EMJokerPlusDigitsResult;
import fr.melvetix.lof.model.result.EMJokerPlusWinningsDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns counts of matching digits into a rank index, then into a prize amount. Amounts are kept as
 * decimal strings and parsed with Integer.valueOf when they are added together.
 */
public final class EMJokerPlusRankManager {

    // THIS CLASS WORKS THE SAME AS A UTILITY CLASS
    // SINGLETON POOLS INSTANCE
    private static EMJokerPlusRankManager instance = new EMJokerPlusRankManager();
    // ATTRIBUTES
    // LIST OF WINNINGS FOR RANKS
    private List<String> winningsForRangBet1;
    private List<String> winningsForRangBet2;
    // MAP FOR TRANSLATING WINNING DIGITS IN RANKS
    private SparseIntArray mapRankForWinningDigits;
    private SparseIntArray mapRankForWinningDigitsWithOption;

    // PRIVATE CONSTRUCTOR FOR SINGLETON ACCESS
    private EMJokerPlusRankManager() {
        // Both prize lists must be filled before the rank maps are used; indices 0 to 14 are read
        // directly by rank, so any reordering would shift every amount.
        winningsForRangBet1 = new ArrayList<>(14);
        winningsForRangBet2 = new ArrayList<>(14);
        buildWinningsForRanks();
        mapRankForWinningDigits = new SparseIntArray();
        mapRankForWinningDigitsWithOption = new SparseIntArray();
        buildRanksForDigitsAndOption();
    }

    public static EMJokerPlusRankManager getInstance() {
        return instance;
    }

    // UTIL METHODS

    /**
     * GET THE RIGHT AMOUNT FOR THE RANK AND BET VALUE
     */
    private String findAmountForRank(int rank, int betValue) {

        // Any bet value other than 1 or 2 yields "0". A rank outside 0 to 14 throws
        // IndexOutOfBoundsException.
        String winningAmount = "0";

        if (betValue == 1) {
            winningAmount = winningsForRangBet1.get(rank);
            return winningAmount;
        } else if (betValue == 2) {
            winningAmount = winningsForRangBet2.get(rank);
            return winningAmount;
        } else {
            return winningAmount;
        }
    }

    public void computeAmount(EMJokerPlusDigitsResult currentJPDigitsResult, int betValue, boolean optionUsed) {

        // 0 - DEFINE DEFAULT AMOUNTS
        String bestComboAmountFromStart = "0";
        String bestComboAmountFromEnd = "0";
        int iComboAmountFromStart = 0;
        int iComboDigitsFromStart = -1;
        int iComboAmountFromEnd = 0;
        int iComboDigitsFromEnd = -1;

        // 1 - GET RAW LINE WINNINGS DIGITS FOR PROCESSING RANK (SCAN FROM START)
        int rawLineWinningDigitsFromStart = currentJPDigitsResult.getRawLine().getNbWinningDigitsFromStart();
        // 2 - GET RAW LINE WINNINGS DIGITS FOR PROCESSING RANK (SCAN FROM END)
        int rawLineWinningDigitsFromEnd = currentJPDigitsResult.getRawLine().getNbWinningDigitsFromEnd();

        // 3 - SCAN THE RAW JP NUMBERS FOR RANKS COMPUTATION
        int[] rawRanks = feedDigitsResult(rawLineWinningDigitsFromStart,
                rawLineWinningDigitsFromEnd,
                betValue,
                false);

        // 4 - COMPUTE AMOUNT FOR THE RAW JP
        String rawAmountFromStart = computeAmountForScanDirection(rawRanks[0], betValue);
        // Amount strings always come from the tables below, so the parse succeeds for them.
        int iRawAmountFromStart = Integer.valueOf(rawAmountFromStart);
        currentJPDigitsResult.getRawLine().setWinningAmountFromStart(rawAmountFromStart);
        String rawAmountFromEnd = computeAmountForScanDirection(rawRanks[1], betValue);
        int iRawAmountFromEnd = Integer.valueOf(rawAmountFromEnd);
        currentJPDigitsResult.getRawLine().setWinningAmountFromEnd(rawAmountFromEnd);

        // 5 - PROCESS THE COMBINATION WINNINGS 'GUESTIMATION' WHEN OPTION IS USED
        if (optionUsed) {
            // FOR ANY BEST COMBINATIONS MIX 'RAW | BEST COMBO FROM START' & 'RAW | BEST COMBO FROM END'
            // COMPUTE A RANK
            for (EMJPLineAnalysed currentJpCombination : currentJPDigitsResult.getCombinationsLines()) {
                // Reuses the raw-line variables for each combination; the raw counts are reread
                // from getRawLine() further down instead of taken from these variables.
                rawLineWinningDigitsFromStart = currentJpCombination.getNbWinningDigitsFromStart();
                rawLineWinningDigitsFromEnd = currentJpCombination.getNbWinningDigitsFromEnd();

                // 6 - SCAN THE COMBINATION NUMBERS FOR RANKS COMPUTATION
                int[] comboRanks = feedDigitsResult(rawLineWinningDigitsFromStart,
                        rawLineWinningDigitsFromEnd,
                        betValue,
                        optionUsed);

                // 7. - COMPUTE THE AMOUNT
                // - FROM START
                String currentComboAmountFromStart = computeAmountForScanDirection(comboRanks[0],
                        betValue);
                currentJpCombination.setWinningAmountFromStart(currentComboAmountFromStart);
                // - FROM END
                String currentComboAmountFromEnd = computeAmountForScanDirection(comboRanks[1],
                        betValue);
                currentJpCombination.setWinningAmountFromEnd(currentComboAmountFromEnd);
            }

            // 8. SORT THE MIX COMBINATION 'RAW | BEST COMBO FROM START' ORDER BY AMOUNT desc
            List<EMJPLineAnalysed> tmpComboLinesBestAmountFromStart = currentJPDigitsResult.getCombinationsLines();
            // - FROM START
            AmountFromStartComparator amountFromStartComparator = new AmountFromStartComparator();
            // Sorts the shared combinations list in place, and line 298 gets the same list back.
            // bestLineFromStart is read before the second sort, so it stays correct. An empty list
            // makes get(0) throw.
            Collections.sort(tmpComboLinesBestAmountFromStart, amountFromStartComparator);
            EMJPLineAnalysed bestLineFromStart = tmpComboLinesBestAmountFromStart.get(0);

            List<EMJPLineAnalysed> tmpComboLinesBestAmountFromEnd = currentJPDigitsResult.getCombinationsLines();
            // - FROM END
            AmountFromEndComparator amountFromEndComparator = new AmountFromEndComparator();
            // This re-sorts the same list by the end amount, so after this line its order follows
            // the end comparator.
            Collections.sort(tmpComboLinesBestAmountFromEnd, amountFromEndComparator);
            EMJPLineAnalysed bestLineFromEnd = tmpComboLinesBestAmountFromEnd.get(0);

            // - FROM START
            bestComboAmountFromStart = bestLineFromStart.getWinningAmountFromStart();
            iComboAmountFromStart = Integer.valueOf(bestComboAmountFromStart);
            iComboDigitsFromStart = bestLineFromStart.getNbWinningDigitsFromStart();

            // - FROM END
            bestComboAmountFromEnd = bestLineFromEnd.getWinningAmountFromEnd();
            iComboAmountFromEnd = Integer.valueOf(bestComboAmountFromEnd);
            iComboDigitsFromEnd = bestLineFromEnd.getNbWinningDigitsFromEnd();
        }

        // COMPARE HERE 'BEST RAW | BEST COMBINATION FROM START' VS 'BEST RAW | BEST COMBINATION FROM END'
        int iBestAmount = -1;
        // Default digit counts {-1,-1} are kept only if no branch assigns them; every branch below
        // does.
        int[] bestWinningDigits = new int[]{-1, -1};
        // CASE THE USER DIDN'T PLAY THE OPTION
        if (!optionUsed) {
            // With no option, the amount is simply the sum of the start and end scan amounts of
            // the raw line.
            iBestAmount = iRawAmountFromStart + iRawAmountFromEnd;

            bestWinningDigits[0] = currentJPDigitsResult.getRawLine().getNbWinningDigitsFromStart();
            bestWinningDigits[1] = currentJPDigitsResult.getRawLine().getNbWinningDigitsFromEnd();
        } else if (isBestRankWithOption(bestComboAmountFromStart, bestComboAmountFromEnd, betValue)) {
            // CASE THE USER HAVE THE RANK '1' WITH THE OPTION
            bestWinningDigits[0] = 7;
            bestWinningDigits[1] = 7;

            // Rank index 1 is the top prize with the option. Any bet value other than 1 uses the
            // bet-2 table here, unlike findAmountForRank, which returns "0".
            if (betValue == 1)
                iBestAmount = Integer.valueOf(winningsForRangBet1.get(1));
            else
                iBestAmount = Integer.valueOf(winningsForRangBet2.get(1));
        } else {
            // ADD FOR PROCESSING FOR COMBOS -WINNING AMOUNT- 'RAW|FromStart'+'RAW|FromEnd' A
            // FOR COMBOS -WINNING AMOUNT- 'RAW|FromStart'+'COMBO|FromEnd' B
            // FOR COMBOS -WINNING AMOUNT- 'COMBO|FromStart'+'RAW|FromEnd' C
            // FOR COMBOS -WINNING AMOUNT- 'COMBO|FromStart'+'COMBO|FromEnd' D
            List<EMJokerPlusWinningsDetail> comboWinningDetails = new ArrayList<>(4);
            AmountForDigitsComparator amountForDigitsComparator = new AmountForDigitsComparator();

            EMJokerPlusWinningsDetail currentWinningDetails = new EMJokerPlusWinningsDetail();
            bestWinningDigits[0] = currentJPDigitsResult.getRawLine().getNbWinningDigitsFromStart();
            bestWinningDigits[1] = currentJPDigitsResult.getRawLine().getNbWinningDigitsFromEnd();
            // The shared array is cloned each time so that later edits of bestWinningDigits do not
            // change details already added.
            currentWinningDetails.setWinningDigits(bestWinningDigits.clone());
            currentWinningDetails.setWinningAmount(iRawAmountFromStart + iRawAmountFromEnd);
            comboWinningDetails.add(currentWinningDetails);

            EMJokerPlusWinningsDetail currentWinningDetails1 = new EMJokerPlusWinningsDetail();
            bestWinningDigits[0] = currentJPDigitsResult.getRawLine().getNbWinningDigitsFromStart();
            bestWinningDigits[1] = iComboDigitsFromEnd;
            currentWinningDetails1.setWinningDigits(bestWinningDigits.clone());
            currentWinningDetails1.setWinningAmount(iRawAmountFromStart + iComboAmountFromEnd);
            comboWinningDetails.add(currentWinningDetails1);

            EMJokerPlusWinningsDetail currentWinningDetails2 = new EMJokerPlusWinningsDetail();
            bestWinningDigits[0] = iComboDigitsFromStart;
            bestWinningDigits[1] = currentJPDigitsResult.getRawLine().getNbWinningDigitsFromEnd();
            currentWinningDetails2.setWinningDigits(bestWinningDigits.clone());
            currentWinningDetails2.setWinningAmount(iComboAmountFromStart + iRawAmountFromEnd);
            comboWinningDetails.add(currentWinningDetails2);

            EMJokerPlusWinningsDetail currentWinningDetails3 = new EMJokerPlusWinningsDetail();
            bestWinningDigits[0] = iComboDigitsFromStart;
            bestWinningDigits[1] = iComboDigitsFromEnd;
            currentWinningDetails3.setWinningDigits(bestWinningDigits.clone());
            currentWinningDetails3.setWinningAmount(iComboAmountFromStart + iComboAmountFromEnd);
            comboWinningDetails.add(currentWinningDetails3);

            // SORT THE COMBO WINNING AMOUNTS
            Collections.sort(comboWinningDetails, amountForDigitsComparator);

            // SAVE THE BEST WINNING AMOUNT FROM COMBOS A, B, C, D
            iBestAmount = comboWinningDetails.get(0).getWinningAmount();
            // The first entry after sorting comes from AmountForDigitsComparator. This array
            // replaces the local one and is the one stored.
            bestWinningDigits = comboWinningDetails.get(0).getWinningDigits();
        }

        // SAVE THE RESULT IN THE DIGITS RESULT WHATEVER OPTION HAS BEEN PLAYED
        String bestAmount = String.valueOf(iBestAmount);
        currentJPDigitsResult.setFinalWinningDigitsRanks(bestWinningDigits);
        currentJPDigitsResult.setGameAmount(bestAmount);
    }

    /**
     * CHECK WHETHER A COMBINATION AMOUNT (FROM START OR FROM END) MATCHES
     * THE RANK '1' AMOUNT FOR THE BET VALUE
     */
    private boolean isBestRankWithOption(String comboWinningsDigitsFromStart,
                                         String comboWinningsDigitsFromEnd,
                                         int betValue) {
        boolean res = false;

        if (betValue == 1) {
            // The option top prize is detected by comparing amount strings. This also matches when
            // rank 1 and another rank share the same amount text.
            if (comboWinningsDigitsFromStart.equals(winningsForRangBet1.get(1)) ||
                    comboWinningsDigitsFromEnd.equals(winningsForRangBet1.get(1)))
                res = true;
        } else {
            if (comboWinningsDigitsFromStart.equals(winningsForRangBet2.get(1)) ||
                    comboWinningsDigitsFromEnd.equals(winningsForRangBet2.get(1)))
                res = true;
        }

        return res;
    }

    /**
     * PROCESSOR OF DIGITS RANKS FROM RANK COMPUTATION
     * (FOR LINES WINNINGS AND COMBINATIONS WINNINGS)
     */
    private int[] feedDigitsResult(int winDigitsFromStart,
                                   int winDigitsFromEnd,
                                   int betValue,
                                   boolean isOptionUse) {
        int[] digitsRanks = computeRank(winDigitsFromStart,
                winDigitsFromEnd,
                betValue,
                isOptionUse);
        return digitsRanks;
    }

    /**
     * GET THE AMOUNT FOR A RANK OF ONE SCAN DIRECTION
     */
    private String computeAmountForScanDirection(int rank, int betValue) {
        // Goes through the singleton instead of this; the result is the same because only one
        // instance exists.
        String amount = EMJokerPlusRankManager.getInstance().findAmountForRank(rank, betValue);
        return amount;
    }

    // OTHERS UTILS

    /**
     * COMPUTE THE RANK FOR LINE & SCAN (START OR END)
     */
    private int[] computeRank(int fromStart, int fromEnd, int betValue, boolean optionUsed) {

        // DEFINE THE DEFAULT RANKS
        int[] res = {-1, -1};

        // The map is keyed by digit count 0 to 7. SparseIntArray.get returns 0 for a missing key,
        // which maps to the jackpot rank, so counts outside 0 to 7 are read as rank 0.
        if (optionUsed) {

            // WITH OPTION; GET RANK FROM RANKS (WITH OPTION INCLUDED)
            res[0] = mapRankForWinningDigitsWithOption.get(fromStart);
            res[1] = mapRankForWinningDigitsWithOption.get(fromEnd);
            // When one direction matches all 7 digits, the other direction is forced to rank 14
            // (amount "0"), so the same digits are not paid twice.
            if (fromStart == 7) {
                // 7 WINNING DIGITS: THE OTHER SCAN DIRECTION GETS NO WINNINGS
                res[1] = 14;
            } else if (fromEnd == 7) {
                res[0] = 14;
            }
        } else {
            // NO OPTION
            res[0] = mapRankForWinningDigits.get(fromStart);
            res[1] = mapRankForWinningDigits.get(fromEnd);
            if (fromStart == 7) {
                // 7 WINNING DIGITS: THE OTHER SCAN DIRECTION GETS NO WINNINGS
                res[1] = 14;
            } else if (fromEnd == 7) {
                res[0] = 14;
            }
        }

        return res;
    }

    /**
     * INIT THE COMBINATIONS DIGITS WINNINGS VS RANKS
     */
    private void buildRanksForDigitsAndOption() {
        // BASE RANK FOR DIGITS AND NO OPTION
        mapRankForWinningDigits.put(7, 0);
        // Without the option, each digit count maps to an even rank (7 gives 0, 0 gives 14); with
        // the option, to the next odd rank. Example: 5 digits gives 4 without the option and 5
        // with it.
        mapRankForWinningDigits.put(6, 2);
        mapRankForWinningDigits.put(5, 4);
        mapRankForWinningDigits.put(4, 6);
        mapRankForWinningDigits.put(3, 8);
        mapRankForWinningDigits.put(2, 10);
        mapRankForWinningDigits.put(1, 12);
        mapRankForWinningDigits.put(0, 14);
        // BASE RANK FOR DIGITS WITH OPTION
        mapRankForWinningDigitsWithOption.put(7, 1);
        mapRankForWinningDigitsWithOption.put(6, 3);
        mapRankForWinningDigitsWithOption.put(5, 5);
        mapRankForWinningDigitsWithOption.put(4, 7);
        mapRankForWinningDigitsWithOption.put(3, 9);
        mapRankForWinningDigitsWithOption.put(2, 11);
        mapRankForWinningDigitsWithOption.put(1, 13);
        // Zero matching digits gives rank 14 in both maps, which pays "0".
        mapRankForWinningDigitsWithOption.put(0, 14);
    }

    /**
     * BUILD THE WINNING LIST
     */
    private void buildWinningsForRanks() {
        // FOR BET 1
        winningsForRangBet1.add(0, "25000000");
        // add(index, value) in ascending order builds a plain list of 15 entries, one per rank.
        // Entries 12 and 13 share the same amount.
        winningsForRangBet1.add(1, "3000000");
        winningsForRangBet1.add(2, "2500000");
        winningsForRangBet1.add(3, "300000");
        winningsForRangBet1.add(4, "250000");
        winningsForRangBet1.add(5, "60000");
        winningsForRangBet1.add(6, "50000");
        winningsForRangBet1.add(7, "6000");
        winningsForRangBet1.add(8, "5000");
        winningsForRangBet1.add(9, "600");
        winningsForRangBet1.add(10, "500");
        winningsForRangBet1.add(11, "150");
        winningsForRangBet1.add(12, "100");
        winningsForRangBet1.add(13, "100");
        winningsForRangBet1.add(14, "0");

        // FOR BET 2
        winningsForRangBet2.add(0, "50000000");
        // Bet 2 amounts are double the bet 1 amounts.
        winningsForRangBet2.add(1, "6000000");
        winningsForRangBet2.add(2, "5000000");
        winningsForRangBet2.add(3, "600000");
        winningsForRangBet2.add(4, "500000");
        winningsForRangBet2.add(5, "120000");
        winningsForRangBet2.add(6, "100000");
        winningsForRangBet2.add(7, "12000");
        winningsForRangBet2.add(8, "10000");
        winningsForRangBet2.add(9, "1200");
        winningsForRangBet2.add(10, "1000");
        winningsForRangBet2.add(11, "300");
        winningsForRangBet2.add(12, "200");
        winningsForRangBet2.add(13, "200");
        winningsForRangBet2.add(14, "0");
    }

    /**
     * Returns the live list; changes made by a caller affect every later amount lookup.
     */
    public List<String> getWinningsForRangBet1() {
        return winningsForRangBet1;
    }

    public List<String> getWinningsForRangBet2() {
        return winningsForRangBet2;
    }
}
