/*
 * Holds one star of a grid: its position, its value as text and a winning flag that starts false.
 * Unlike EMBallResults, the value can be replaced through setStarValue.
 */
package fr.melvetix.lof.model.result;

public class EMStarResults {

    private int order;
    private String starValue;
    private boolean isWinningStar;


    public EMStarResults(int order, String value) {
	this.order = order;
	this.starValue = value;
	this.isWinningStar = false;
    }


    public int getOrder() {
	return order;
    }


    public void setOrder(int order) {
	this.order = order;
    }


    public boolean isWinningStar() {
	return isWinningStar;
    }


    public void setWinningStar(boolean isWinningStar) {
	this.isWinningStar = isWinningStar;
    }


    public String getStarValue() {
	return starValue;
    }


    public void setStarValue(String starValue) {
	this.starValue = starValue;
    }

}
