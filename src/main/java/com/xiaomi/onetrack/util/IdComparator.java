/*
 * Orders strings by String.compareTo, which compares them by UTF-16 code units; a null first
 * argument throws.
 */
package com.xiaomi.onetrack.util;

import java.util.Comparator;

public class IdComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
