package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.LottieComposition;
import com.vivo.mobilead.lottie.TextDelegate;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * An interaction animation of the ad (a Lottie file from the material cache): it reads the
 * animation's frame range, and plays, pauses, resumes and stops it, looping or not. Its shake
 * manager watches the phone while it plays. Drawing the frames is the Lottie library's part.
 */
public class LottieAnimView extends ImageView {

    private LottieComposition composition;
    private ShakeManager shakeManager;
    private TextDelegate textDelegate;
    private boolean looping;
    private boolean playing;
    private boolean paused;
    private int type;

    public LottieAnimView(Context context) {
        super(context);
    }

    /** Loads the animation at the path (the cached file of the source URL) and plays it. */
    public void loadAnimation(String path, String source) {
        composition = null;
        if (path == null) {
            return;
        }
        try (InputStream in = new FileInputStream(new File(path))) {
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            JSONObject json = new JSONObject(new String(bytes, 0, Math.max(read, 0), "UTF-8"));
            composition = new LottieComposition((float) json.optDouble("ip"), (float) json.optDouble("op"));
        } catch (Exception e) {
            return;
        }
        playing = true;
        paused = false;
        if (shakeManager != null) {
            shakeManager.start();
        }
    }

    public void loop(boolean loop) {
        this.looping = loop;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }

    public void pause() {
        pauseAnimation();
    }

    public void pauseAnimation() {
        paused = true;
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    public void resumeAnimation() {
        if (playing && paused) {
            paused = false;
            if (shakeManager != null) {
                shakeManager.start();
            }
        }
    }

    public void stopAnimation() {
        playing = false;
        paused = false;
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }
}
