package app.env.display.insets.modules.callback;

public interface StartupCallback {
    void onFinish();
}
