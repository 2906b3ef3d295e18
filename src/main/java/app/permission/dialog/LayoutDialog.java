package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import app.util.toast.DensityUtils;

/**
 * A dialog of the given layout and style, sized in dp (a negative size is a LayoutParams
 * constant such as WRAP_CONTENT).
 */
public class LayoutDialog extends Dialog {
    public LayoutDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = widthDp < 0 ? (int) widthDp : DensityUtils.dpToPx(context, widthDp);
        params.height = heightDp < 0 ? (int) heightDp : DensityUtils.dpToPx(context, heightDp);
        getWindow().setAttributes(params);
    }
}
