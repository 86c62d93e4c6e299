package fr.melvetix.pvd.common;

/**
 * The table that the results providers' addresses are built from. Its content is not part of
 * these sources: every entry is left empty.
 */
public interface IPvdConstants {

	String[] CHARS = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
}
