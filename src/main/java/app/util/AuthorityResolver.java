package app.util;

import android.content.Context;

public final class AuthorityResolver {
    // The app's own authority: its package name.
    public static String resolveAuthority(Context context) {
        return context.getPackageName();
    }
}
