package fr.melvetix.pvd.fdj.model.em;

/**
 * The drawn numbers of one draw: 5 bowls and 2 stars, filled by index by the parser.
 */
public class RawData {
	private int[] bowls = new int[5];
	private int[] stars = new int[2];

	public int[] getBowls() {
		return bowls;
	}

	public int[] getStars() {
		return stars;
	}
}
