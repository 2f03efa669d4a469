/*
 * Holds the settings a new HttpClientManager reads: three timeouts, taken as seconds, and an
 * insertion-ordered header map.
 */
package net.jalvovia.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    public int connectTimeout = 60 ;
    public int writeTimeout = 60 ;
    public int readTimeout = 60 ;
    public Map<String,String> headers = new LinkedHashMap<>();

    @Override
    public String toString() {
        // Prints all four settings on one line, with the headers in the order they were added.
        return iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 68) + connectTimeout +
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 253) + headers +
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 161) + writeTimeout +
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 100) + readTimeout +
                '}';
    }
}
