/*
 * Orders analysed lines by getWinningAmountFromStart converted to int, largest first, so amounts
 * 30, 80, 5 sort as 80, 30, 5; equal amounts return 0.
 */
package fr.melvetix.lof.comparator;

import fr.melvetix.lof.model.result.EMJPLineAnalysed;

import java.util.Comparator;

public class AmountFromStartComparator implements Comparator<EMJPLineAnalysed> {
 
    @Override
    public int compare(EMJPLineAnalysed lhs, EMJPLineAnalysed rhs) {
    	
    	int lhsAmount=Integer.valueOf(lhs.getWinningAmountFromStart());
    	int rhsAmount=Integer.valueOf(rhs.getWinningAmountFromStart());
    	
        return lhsAmount < rhsAmount ? 1 : (lhsAmount > rhsAmount ? -1 : 0);
    }
}
