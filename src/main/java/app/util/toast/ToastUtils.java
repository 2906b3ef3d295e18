/*
 * Shows a short Android toast with the given text.
 */
package app.util.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 显示短时 Toast
     */
    public static void showToast(Context contexts, String msg) {
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(contexts, msg, Toast.LENGTH_SHORT).show();
    }

}
