package fr.melvetix.pvd.common.model;

/**
 * Balls chosen through the lottery for each draw.
 * It's used for drawing result from both <em>Draw</em> and <em>WDraw</em> objects.
 */
public class EMCommonBall {

	/**
	 * Kept as text; comparators parse it as an integer for sorting.
	 */
	private String value;

	public EMCommonBall(String ballValue) {
		this.value = ballValue;
	}

	public String getValue() {
		return value;
	}

}
