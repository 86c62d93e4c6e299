/*
 * Declares an empty interface with no constants or methods.
 */
package fr.melvetix.pvd.net.util;

public interface IConstants {
}
