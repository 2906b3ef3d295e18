/*
 * Stand-in for androidx.multidex (served only from Google's repository).
 * A JVM host loads every class from one class path, so there are no secondary dex files to install.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
