/*
 * Holds one star value as a string, set only by the constructor.
 */
package fr.melvetix.pvd.net.model;

public class WStar {

    private String value;

    public WStar(String starValue) {
        value = starValue;
    }

    public String getValue() {
        return value;
    }
}
