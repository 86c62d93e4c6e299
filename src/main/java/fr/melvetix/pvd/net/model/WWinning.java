/*
 * Pairs a winning amount, kept as text, with its rank; both are set at construction.
 */
package fr.melvetix.pvd.net.model;

public class WWinning {

    private String amount;
    private int rank;

    public WWinning(String rankAmount, int rank) {
        amount = rankAmount;
        this.rank = rank;
    }

    public String getAmount() {
        return amount;
    }

    public int getRank() {
        return rank;
    }

}
