/*
 * Holds, in insertion order, one display-state holder per digit of a Joker Plus number, each
 * starting undefined.
 */
package fr.melvetix.lof.model.result;

import java.util.ArrayList;
import java.util.List;

public class EMJokerPlusDecorator {
    
    private List<EMJokerPlusDigitDecorator> digitsDecorators;

    public EMJokerPlusDecorator() {
	super();
	// Seven is only the starting capacity; more decorators can still be added.
	this.digitsDecorators = new ArrayList<EMJokerPlusDigitDecorator>( 7 );
    }
    
    
    public void addDigitDecorator(EMJokerPlusDigitDecorator decorator) {
	this.digitsDecorators.add( decorator );
    }


    public List<EMJokerPlusDigitDecorator> getDigitsDecorators() {
        return digitsDecorators;
    }


    public void setDigitsDecorators(
            List<EMJokerPlusDigitDecorator> digitsDecorators ) {
        this.digitsDecorators = digitsDecorators;
    }

}
