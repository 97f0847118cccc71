/*
 * Holds three shared boolean flags, all false until something sets them.
 */
package zaltara.laser.ui;

public class SharedFlags {
    public static boolean[] flags = new boolean[3];
}
