/*
 * Tests array membership with equals, where a null element matches only a null value.
 */
package com.ixdevel.mwsdk.utils;

public final class Arrays {

    private Arrays() {
    }

    public static <T> boolean contain(T[] array, T value) {
        for (T item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
