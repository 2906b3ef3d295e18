package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Watches the phone's accelerometer for a shake: once started (after its delay), a reading whose
 * strength beyond gravity passes the threshold is a shake, at most one per interval; each goes to
 * the shake detector. The distance, edge margin and slop are the config's, kept as it sets them.
 */
public class ShakeManager implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delay;
    private long interval;
    private float maxDistance;
    private float threshold;
    private float edgeMargin;
    private float edgeSlop;
    private long lastShake;
    private ShakeDetector shakeDetector;
    /** The last reading of the accelerometer (x, y, z), kept for the ad's interaction report. */
    private float lastX, lastY, lastZ;
    private final Runnable register = new Runnable() {
        @Override
        public void run() {
            if (sensorManager != null) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    sensorManager.registerListener(ShakeManager.this, sensor, SensorManager.SENSOR_DELAY_GAME);
                }
            }
        }
    };

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setEdgeMargin(float edgeMargin) {
        this.edgeMargin = edgeMargin;
    }

    public void setEdgeSlop(float edgeSlop) {
        this.edgeSlop = edgeSlop;
    }

    public void setShakeDetector(ShakeDetector shakeDetector) {
        this.shakeDetector = shakeDetector;
    }

    public void start() {
        handler.postDelayed(register, Math.max(0, delay));
    }

    public void stop() {
        handler.removeCallbacks(register);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        lastX = x;
        lastY = y;
        lastZ = z;
        double strength = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        if (strength > threshold && now - lastShake >= interval && shakeDetector != null) {
            lastShake = now;
            shakeDetector.onShake(x, y, z, strength);
        }
    }

    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public float getLastZ() {
        return lastZ;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
