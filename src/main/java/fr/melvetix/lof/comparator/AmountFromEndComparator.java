/*
 * Orders analysed lines by getWinningAmountFromEnd converted to int, highest first: for amounts 50
 * and 10, the 50 line sorts first, and ties return 0.
 */
package fr.melvetix.lof.comparator;

import fr.melvetix.lof.model.result.EMJPLineAnalysed;

import java.util.Comparator;

public class AmountFromEndComparator implements Comparator<EMJPLineAnalysed> {
 
    @Override
    public int compare(EMJPLineAnalysed lhs, EMJPLineAnalysed rhs) {
    	
    	int lhsAmount=Integer.valueOf(lhs.getWinningAmountFromEnd());
    	int rhsAmount=Integer.valueOf(rhs.getWinningAmountFromEnd());
    	
    	return lhsAmount < rhsAmount ? 1 : (lhsAmount > rhsAmount ? -1 : 0);
    }
}
