package fr.melvetix.pvd.common.model;

/**
 * Stars chosen through the lottery for each draw.
 * It's used for drawing result from both <em>Draw</em> and <em>WDraw</em> objects.
 */
public class EMCommonStar {

	/**
	 * Kept as text; comparators parse it as an integer for sorting.
	 */
	private String value;

	public EMCommonStar(String starValue) {
		this.value = starValue;
	}

	public String getValue() {
		return value;
	}

}
