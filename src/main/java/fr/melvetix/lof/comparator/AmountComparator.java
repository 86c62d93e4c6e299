/*
 * Sorts Integers in descending order, for example 7 before 3, ties 0.
 */
package fr.melvetix.lof.comparator;

import java.util.Comparator;

public class AmountComparator implements Comparator<Integer> {
 
    @Override
    public int compare(Integer lhs, Integer rhs) {
    	
        return lhs < rhs ? 1 : (lhs > rhs ? -1 : 0);
    }
}
