/*
 * Orders grid results by the integer parsed from getWinningAmout, largest first, so "120" sorts
 * before "15" unlike text order; unparsable text throws NumberFormatException.
 */
package fr.melvetix.lof.comparator;

import fr.melvetix.lof.model.result.EMGridResults;

import java.util.Comparator;

public class GridResultAmoutComparator implements Comparator<EMGridResults> {
 
    @Override
    public int compare(EMGridResults lhs, EMGridResults rhs) {
    	
        return Integer.parseInt(lhs.getWinningAmout()) < Integer.parseInt(rhs.getWinningAmout()) ? 1 : (Integer.parseInt(lhs.getWinningAmout()) > Integer.parseInt(rhs.getWinningAmout()) ? -1 : 0);
    }
}
