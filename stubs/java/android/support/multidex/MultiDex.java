/*
 * Stand-in for android.support.multidex.MultiDex, which no registry serves. On Android 5 and
 * later the runtime loads every dex file itself, and the real install() then does nothing; so
 * does this one.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
