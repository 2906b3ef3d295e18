/*
 * Stand-in for AndroidX's FragmentActivity (Google's repository only). Only so that Glide's jar,
 * which names it in its Glide.with overloads, compiles against the app.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
