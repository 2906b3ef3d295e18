/*
 * Shows a dialog with a code input, a confirm button and a close button. On confirm, an empty
 * input shows a short toast, and a non-empty input goes to the registered Listener's
 * startUseCDKey. onCreate first builds the views with initViews, then sizes the window to 90% of
 * the screen width and lets outside touches cancel the dialog. Both buttons route through the
 * single onClick, which fades the tapped view in and then branches on its view id. If no listener
 * has been set when confirm is tapped, the input is dropped without any message.
 */
package app.cdkey.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.cbzkp.vivo.R;

/**
 * CDKey弹窗类：显示CDKey输入界面的对话框，确认时把非空输入交给监听器
 */
public class CdKeyDialog extends Dialog implements View.OnClickListener {

    public ImageView closeButton = null;   // 关闭按钮，用于关闭对话框
    public EditText codeInput = null;   // CDKey输入框，用于接收用户输入的CDKey字符串
    public LayoutInflater inflater = null;   // 布局填充器，用于加载对话框的XML布局文件
    public ImageView confirmButton = null;   // 确认按钮，用户触发CDKey使用操作
    public Listener listener = null;   // 事件监听器，用于回调通知CDKey使用开始事件

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The fade runs for every tapped view, including the close button, before the id check. The
     * close branch dismisses the dialog without waiting for the 300 ms animation to finish.
     */
    @Override
    public void onClick(View view) {
        // 对被点击的视图播放透明度从0到1的动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
        objectAnimator.setDuration(300L);
        objectAnimator.start();

        // R.id.vrt is the id initViews looks up for confirmButton, and R.id.pb6 the one it looks
        // up for closeButton. These ids must stay in step with those lookups, or taps fall through
        // both branches and do nothing beyond the fade.
        if (view.getId() == R.id.vrt) {
            // 确认按钮点击事件处理
            String userInput = this.codeInput.getText().toString();
            if (TextUtils.isEmpty(userInput)) {
                // 输入为空时显示提示信息
                Toast.makeText(this.getContext(), HexDecryptUtils.decrypt(new byte[]{}, 90), Toast.LENGTH_SHORT).show();
                // Returning here means the listener never receives an empty string.
                return;
            }

            // Reading the field into a local makes the null check and the call use the same
            // listener object.
            Listener currentListener = listener;
            if (currentListener != null) {
                // 通知监听器开始使用CDKey
                currentListener.startUseCDKey(userInput);
            }
        } else if (view.getId() == R.id.pb6) {
            // 关闭按钮点击事件处理，直接关闭对话框
            this.dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化界面
        this.initViews();
        // 设置宽度为屏幕宽度的90%
        float width = (float) (0.9);
        // For example, on a screen 1080 pixels wide, a ratio of 0.9 gives setWidthRatio a window
        // width of 972 pixels.
        this.setWidthRatio(width);
        // 允许点击外部关闭对话框
        this.setCanceledOnTouchOutside(true);
    }

    public void initViews() {
        Context context = this.getContext();
        context.getPackageName();
        // 获取布局填充器
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 138));
        this.inflater = layoutInflater;

        // 根据布局文件ID填充对话框布局
        ViewGroup inflatedView = (ViewGroup) layoutInflater.inflate(R.layout.w70, null);
        this.closeButton = (ImageView) inflatedView.findViewById(R.id.pb6);
        this.codeInput = (EditText) inflatedView.findViewById(R.id.oq6);
        this.confirmButton = (ImageView) inflatedView.findViewById(R.id.vrt);

        // 为按钮设置点击事件监听器
        this.confirmButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);

        // 设置对话框内容视图
        this.setContentView(inflatedView);
        // 设置透明背景
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Width is widthPixels times widthRatio, truncated to an int. Height -2 is
     * WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the content. The window
     * attributes are written back at the end so the change takes effect.
     */
    public void setWidthRatio(float widthRatio) {
        // 获取对话框窗口和布局属性
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 获取屏幕宽度并计算对话框宽度
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        double screenWidth = displayMetrics.widthPixels;
        layoutParams.height = -2;
        // 设置对话框宽度为屏幕宽度的指定比例
        layoutParams.width = (int) (screenWidth * widthRatio);

        // 应用布局参数
        window.setAttributes(layoutParams);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        // 开始使用CDKey的回调方法，当用户点击确认按钮且输入非空时触发
        void startUseCDKey(String input);
    }
}
