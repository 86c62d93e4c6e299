/*
 * Supplies the results source address through one shared instance. A system property, when set,
 * wins on every call. Otherwise the address is assembled once from indexed entries of the shared
 * character table and cached for later calls.
 */
package fr.melvetix.pvd.fdj.manager;

import fr.melvetix.pvd.common.IPvdConstants;

public class EMFdjUrlEncryptorManager {
	private static EMFdjUrlEncryptorManager instance = new EMFdjUrlEncryptorManager();
	/**
	 * Cached assembled address; stays null until a call runs without the property set.
	 */
	private String url;
	/**
	 * Read on each call, so setting the property later still takes effect on the next lookup.
	 */
	public static final String URL_PROPERTY = "fr.melvetix.pvd.fdj.url";

	private EMFdjUrlEncryptorManager() {
		super();
	}
	
	public static EMFdjUrlEncryptorManager getInstance() {
		return instance;
	}
	
	public String findFdjUrl() {
		return resolveUrl();
	}

	private String resolveUrl() {
		// A setting may point the provider at another address, such as a results server of this machine.
		if (System.getProperty(URL_PROPERTY) != null) {
			return System.getProperty(URL_PROPERTY);
		}
		// Built only on the first call that finds no property; the field is not synchronized, so
		// concurrent first calls may each build it.
		if (url == null) {
			// Each term is one entry of the shared character table, picked by index, so reordering
			// that table changes this address.
			url = 
				  IPvdConstants.CHARS[7] + IPvdConstants.CHARS[19] + IPvdConstants.CHARS[19] + IPvdConstants.CHARS[15] + IPvdConstants.CHARS[18] + IPvdConstants.CHARS[35] 
				+ IPvdConstants.CHARS[29] + IPvdConstants.CHARS[29] + IPvdConstants.CHARS[22] + IPvdConstants.CHARS[22] + IPvdConstants.CHARS[22] 
				+ IPvdConstants.CHARS[37] + IPvdConstants.CHARS[5] + IPvdConstants.CHARS[3] + IPvdConstants.CHARS[9] + IPvdConstants.CHARS[37]
				+ IPvdConstants.CHARS[5] + IPvdConstants.CHARS[17] + IPvdConstants.CHARS[29] + IPvdConstants.CHARS[0] + IPvdConstants.CHARS[15]
				+ IPvdConstants.CHARS[8] + IPvdConstants.CHARS[29] + IPvdConstants.CHARS[17] + IPvdConstants.CHARS[4] + IPvdConstants.CHARS[18]
				+ IPvdConstants.CHARS[20] + IPvdConstants.CHARS[11] + IPvdConstants.CHARS[19] + IPvdConstants.CHARS[29] + IPvdConstants.CHARS[4]
				+ IPvdConstants.CHARS[20] + IPvdConstants.CHARS[17] + IPvdConstants.CHARS[14] + IPvdConstants.CHARS[12] + IPvdConstants.CHARS[8]
				+ IPvdConstants.CHARS[11] + IPvdConstants.CHARS[11] + IPvdConstants.CHARS[8] + IPvdConstants.CHARS[14] + IPvdConstants.CHARS[13]
				+ IPvdConstants.CHARS[18];
		}

		return url;
	}
}
