/*
 * Holds one ball value as a string, set only by the constructor.
 */
package fr.melvetix.pvd.net.model;

public class WBall {

    private String value;

    public WBall(String ballValue) {
        value = ballValue;
    }

    public String getValue() {
        return value;
    }
}
