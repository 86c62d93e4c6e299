/*
 * Orders winnings details by getWinningAmount, highest first, so a sort puts the largest win at
 * index 0; equal amounts return 0.
 */
package fr.melvetix.lof.comparator;

import fr.melvetix.lof.model.result.EMJokerPlusWinningsDetail;

import java.util.Comparator;

public class AmountForDigitsComparator implements Comparator<EMJokerPlusWinningsDetail> {
 
    @Override
    public int compare(EMJokerPlusWinningsDetail lhs, EMJokerPlusWinningsDetail rhs) {
    	
        return lhs.getWinningAmount() < rhs.getWinningAmount() ? 1 : (lhs.getWinningAmount() > rhs.getWinningAmount() ? -1 : 0);
    }
}
