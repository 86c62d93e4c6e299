/*
 * Status codes for a draw lookup: zero or positive for start or success, negative for failures.
 */
package fr.melvetix.pvd.common;

public interface IDrawDateResultCode {
	
	int DD_INITIALIZED = 0;
	int DD_OK = 1;
	int DD_OK_BUT_NO_JP = 2;
	
	int DD_ERR_NO_CONNECTION = -404;
	int DD_FUTURE = -1;
	int DD_WINNINGS_UNAVAILABLE = -2;
	int DD_JOKER_PLUS_UNAVAILABLE = -3;
	
}
