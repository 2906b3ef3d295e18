/*
 * Stand-in for AndroidX's FragmentActivity (Google's repository only): a plain Activity, for Glide's
 * jar, which names it in its Glide.with overloads, and the privacy screen, which extends it.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
