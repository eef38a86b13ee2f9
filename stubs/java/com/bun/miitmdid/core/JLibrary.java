/*
 * Stand-in for the MSA OAID SDK's JLibrary, which no registry serves. The real one loads the
 * vendor's native library; here there is nothing to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
