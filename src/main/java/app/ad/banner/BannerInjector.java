/*
 * Adds a coloured banner view to the current activity's window and then asks the ad manager to
 * open an ad. setupBanner runs once, stores the banner height and records which of three target
 * view classes can be loaded. It then posts a depth-first search of the content view tree to the
 * main thread. The first matching ViewGroup, or the parent of a matching plain view, gets a bottom
 * margin equal to the banner height. The banner is then added to that group's own parent, with
 * layout params chosen by the parent's layout type.
 */
package app.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.cdkey.ui.AdManager;
import com.gnuefr.ConfigUtils;
import app.boot.AppLauncher;
import app.util.Logger;

public class BannerInjector {
    /**
     * Bound to the main looper so view scanning and insertion run on the UI thread, whatever
     * thread called initialize.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared static state across the whole flow; the booleans all default to false. targetFound,
     * once set, makes every later scanViewTree call return at once.
     */
    public static boolean groupTargetAvailable, viewTargetAvailable, altViewTargetAvailable, targetFound, initialized = false;
    /**
     * Banner height in dp, converted to pixels only when the banner is attached.
     */
    public static int bannerHeightDp = 0;

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 63);
        HexDecryptUtils.decrypt(new byte[]{}, 151);
        Base64DecryptUtils.decrypt(new byte[]{}, 101);
        Base64DecryptUtils.decrypt(new byte[]{}, 127);
        Base64DecryptUtils.decrypt(new byte[]{}, 29);
    }

    /**
     * Repeat calls return without doing anything once initialize has accepted an activity, so the
     * banner is set up at most once per process.
     */
    public static void setupBanner(int i) {
        if (initialized) {
            return;
        }
        Activity topActivity = AppLauncher.shared().getTopActivity();
        initialize(topActivity, i);
    }

    /**
     * A null activity, or one without resources, returns before initialized is set, so a later
     * setupBanner call can still try again.
     */
    public static void initialize(final Activity activity, int i) {
        if (activity == null || activity.getResources() == null) {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 96));
            return;
        }
        initialized = true;
        bannerHeightDp = i;

        // Which target view classes exist in this app decides how the view tree is matched
        groupTargetAvailable = isClassAvailable(HexDecryptUtils.decrypt(new byte[]{}, 179));
        viewTargetAvailable = isClassAvailable(HexDecryptUtils.decrypt(new byte[]{}, 148));
        altViewTargetAvailable = isClassAvailable(Base64DecryptUtils.decrypt(new byte[]{}, 19));
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 236) + groupTargetAvailable + HexDecryptUtils.decrypt(new byte[]{}, 8) + viewTargetAvailable + HexDecryptUtils.decrypt(new byte[]{}, 8) + altViewTargetAvailable);
        // Posting rather than scanning inline keeps all view access on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                scanActivity(activity);
            }
        });
    }

    /**
     * Class.forName also initializes the class when it is found. Only ClassNotFoundException is
     * caught; other loading errors propagate to the caller.
     */
    public static boolean isClassAvailable(String cls) {
        try {
            Class.forName(cls);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 89) + e);
            return false;
        }
    }

    public static void scanActivity(Activity activity) {
        scanContentView(activity);
    }

    public static void scanContentView(final Activity activity) {
        // android.R.id.content is the window's content container, so the search covers only the
        // activity's own layout.
        final View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 116));
            return;
        }

        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 120) + String.valueOf(contentView.getClass()));
        // Posting to the content view delays the scan until after the view's pending layout pass,
        // so widths read later in attachBanner are measured values rather than 0.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                BannerInjector.scanViews(contentView, new GroupCallback() {
                    @Override
                    public void onGroupFound(ViewGroup viewGroup, boolean isParent) {
                        // The matched plain view may have been detached, so its parent can be
                        // null.
                        if (viewGroup == null) return;
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 87) + String.valueOf(viewGroup.getClass()));
                        boolean success = BannerInjector.attachBannerView(viewGroup, activity);
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 40) + success);
                        // The ad is opened only when the banner was actually added to a parent.
                        if (success) {
                            AdManager.getInstance().openAd(HexDecryptUtils.decrypt(new byte[]{}, 96));
                        }
                    }
                });
            }
        });
    }

    public static void scanViews(View root, GroupCallback callback) {
        scanViewTree(root, callback);
    }

    public static void scanViewTree(View v, GroupCallback cb) {// 核心查找
        if (v == null) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 84));
            return;
        }

        // Stops both new scans and the remaining siblings of the current recursion once any branch
        // has matched.
        if (targetFound) return;

        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 109) + targetFound);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            String vgClassName = vg.getClass().getName();
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 182) + vgClassName + Base64DecryptUtils.decrypt(new byte[]{}, 80) + count);

            // The check compares the exact runtime class name, so subclasses of the target never
            // match. A matched group is passed itself with isParent true, and its children are not
            // visited.
            if (groupTargetAvailable && HexDecryptUtils.decrypt(new byte[]{}, 27).equals(vgClassName)) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 238));
                targetFound = true;
                cb.onGroupFound(vg, true);
                return;
            }

            // Children are visited in index order, so the first match in depth-first, pre-order
            // position wins.
            for (int i = 0; i < count; i++) {
                scanViewTree(vg.getChildAt(i), cb);
            }
        } else {
            String className = v.getClass().getName();
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 18) + className);
            // When the primary view target is available, the alternative class is never checked,
            // even if it is also available.
            if (viewTargetAvailable) {
                if (HexDecryptUtils.decrypt(new byte[]{}, 65).equals(className)) {
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 7));
                    targetFound = true;
                    // The parent cast assumes the matched view sits directly inside a ViewGroup.
                    cb.onGroupFound((ViewGroup) v.getParent(), false);
                }
            } else if (altViewTargetAvailable && Base64DecryptUtils.decrypt(new byte[]{}, 182).equals(className)) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 148));
                targetFound = true;
                cb.onGroupFound((ViewGroup) v.getParent(), false);
            }
        }
    }

    /**
     * The view given here is the matched group. It is lifted by a bottom margin, and the banner is
     * added to its parent, not to the view itself.
     */
    public static boolean attachBanner(View view, Activity activity) {
        boolean success = false;
        if (view == null) {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 93));
            return false;
        }

        int height = dpToPx(activity, bannerHeightDp);
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 135) + height);

        // Lift the target view to make room for the banner below it
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The cast requires the view's layout params to be MarginLayoutParams. The margin change
        // stays in place even if addViewToParent later returns false.
        params.bottomMargin = height;
        view.setLayoutParams(params);
        view.invalidate();

        // The banner takes the view's current pixel width, which is set by the earlier layout
        // pass, and the same pixel height as the margin.
        final TextView bannerTV = createBannerView(activity, view.getWidth(), height);
        ViewParent parent = view.getParent();
        success = addViewToParent(parent, bannerTV);

        return success;
    }

    /**
     * Returns true only when layout params could be built for the parent's type and the parent is
     * a ViewGroup. Otherwise the banner is not added.
     */
    public static boolean addViewToParent(ViewParent parent, TextView banner) {
        boolean success = false;

        if (parent == null) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 125));
            return false;
        }

        Base64DecryptUtils.decrypt(new byte[]{}, 34);
        ViewGroup.LayoutParams resultLayoutParams = null;
        String parentClassName = parent.getClass().getName();

        // This exact class name is checked before the general FrameLayout case and gets the same
        // bottom, centred params.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 129).equals(parentClassName)) {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 204));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            resultLayoutParams = params;
        } else if (parent instanceof FrameLayout) {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 207));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            resultLayoutParams = params;
        } else if (parent instanceof ConstraintLayout) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 174));
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Only the bottom edge is constrained. With no horizontal constraint, ConstraintLayout
            // places the banner at the left edge.
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            resultLayoutParams = params;
        } else if (parent instanceof LinearLayout) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 153));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // This gravity sets the banner's cross-axis placement, which in a LinearLayout is
            // vertical only for a horizontal orientation. In a vertical LinearLayout the banner is
            // simply added after the last child.
            params.gravity = Gravity.BOTTOM;
            resultLayoutParams = params;
        } else {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 209));
        }

        // Reached only from the final else branch, which covers parents that match none of the
        // known layout types.
        if (resultLayoutParams == null) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 196));
            return false;
        }

        if (parent instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) parent;
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 11));
            parentViewGroup.addView(banner, resultLayoutParams);
            success = true;
        } else {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 74));
        }

        return success;
    }

    /**
     * For example, with 50 dp on a screen of density 2.75: 50 × 2.75 = 137.5, plus 0.5 gives
     * 138.0, which truncates to 138 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f); // +0.5f 用于四舍五入
    }

    @NonNull
    public static TextView createBannerView(Activity activity, int width, int height) {
        // Default opaque light grey, used when the config value is empty or cannot be parsed.
        int color = 0xFFE6E4E4;
        String colorHex = ConfigUtils.getJsonValue(HexDecryptUtils.decrypt(new byte[]{}, 7));
        if (!TextUtils.isEmpty(colorHex)) {
            try {
                // The value is parsed as hex and the cast keeps the low 32 bits as ARGB.
                // "FF336699" gives opaque 0xFF336699, while a six-digit "336699" has alpha 0 and
                // draws transparent.
                color = (int) Long.parseLong(colorHex, 16);
            } catch (Exception e) {
                color = 0xFFE6E4E4;
            }
        }
        TextView textView = new TextView(activity);
        textView.setBackgroundColor(color);
        textView.setWidth(width);
        textView.setHeight(height);
        return textView;
    }

    /**
     * This is the entry point used by the scan callback, and it simply delegates to attachBanner.
     */
    public static boolean attachBannerView(View view, Activity activity) {
        return attachBanner(view, activity);
    }

    /**
     * isParent is true when the group itself matched, and false when it is the parent of a
     * matching plain view.
     */
    public interface GroupCallback {
        void onGroupFound(ViewGroup g, boolean isParent);
    }
}
