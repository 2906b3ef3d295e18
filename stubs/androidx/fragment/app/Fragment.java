/*
 * Stand-in for AndroidX's Fragment (Google's repository only). Only so that Glide's jar, which names
 * it in its Glide.with overloads, compiles against the app; the app uses no fragments.
 */
package androidx.fragment.app;

public class Fragment {
}
