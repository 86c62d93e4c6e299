/*
 * Orders rank infos by ascending rank number, giving -1, 0 or 1 from their int ranks.
 */
package fr.melvetix.pvd.fdj.comparator;

import fr.melvetix.pvd.fdj.model.em.RankInfo;

import java.util.Comparator;

public class RankInfosComparator implements Comparator<RankInfo> {
	@Override
	public int compare(RankInfo lhs, RankInfo rhs) {
		return (lhs.getRank() > rhs.getRank()) ? 1 : (lhs.getRank() < rhs.getRank() ? -1 : 0);
	}

}
