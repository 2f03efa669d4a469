/*
 * Holds one shared, mutable string that starts out empty.
 */
package app.text2;

public class StringTable {
    public static String text = "";
}
