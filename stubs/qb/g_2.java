/*
 * Stand-in for the checked exception the advertising id client throws when its service is missing.
 */
package qb;

public class g_2 extends Exception {
}
