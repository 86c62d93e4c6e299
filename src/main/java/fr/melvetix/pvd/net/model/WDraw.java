/*
 * Collects one draw's data as it is read: date, ball and star values, a joker plus number, and
 * winning amounts by rank. Callers add values one at a time, and the getters hand back the lists
 * themselves, so changes made through them alter the draw.
 */
package fr.melvetix.pvd.net.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WDraw {

    private String drawDate;
    private List<WBall> balls = new ArrayList<>(5);
    private List<WStar> stars = new ArrayList<>(2);
    private String jokerPlusNumber = "";
    private List<WWinning> winnings = new ArrayList<>(13);

    public void addBall(String ball) {
        // Every hyphen is removed before storing, so "-12-" becomes "12".
        balls.add(new WBall(StringUtils.remove(ball, "-")));
    }

    public void addStar(String star) {
        stars.add(new WStar(StringUtils.remove(star, "-")));
    }

    public void addJokerPlusNumberValue(String value) {
        this.jokerPlusNumber = value;
    }

    public void addWinning(String winningAmount, int rank) {
        winnings.add(new WWinning(winningAmount, rank));
    }

    /**
     * Counts entries only, so any thirteen adds report solved, even with repeated ranks.
     */
    public boolean areWinningSolved() {
        return winnings.size() == 13;
    }

    public String getDrawDate() {
        return this.drawDate;
    }

    public void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
    }

    public List<WStar> getStars() {
        return stars;
    }

    public List<WBall> getBalls() {
        return balls;
    }

    public String getJokerPlusNumber() {
        return jokerPlusNumber;
    }

    public List<WWinning> getWinnings() {
        return winnings;
    }
}
