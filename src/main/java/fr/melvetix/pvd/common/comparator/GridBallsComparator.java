/*
 * Orders balls in ascending order of the integer parsed from each value, so "9" sorts before "10".
 */
package fr.melvetix.pvd.common.comparator;

import fr.melvetix.pvd.common.model.EMCommonBall;

import java.util.Comparator;

public class GridBallsComparator implements Comparator<EMCommonBall> {

	@Override
	public int compare(EMCommonBall lhs, EMCommonBall rhs) {
		// Integer.parseInt throws NumberFormatException for any value that is not numeric.
		return (Integer.parseInt(lhs.getValue()) < Integer.parseInt(rhs.getValue()) ? -1 : (Integer.parseInt(lhs.getValue()) > Integer.parseInt(rhs.getValue()) ? 1 : 0));
	}

}
