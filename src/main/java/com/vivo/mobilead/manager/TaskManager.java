package com.vivo.mobilead.manager;

/**
 * Whether the SDK's background tasks (downloads) may start: not while the app's top page is paused.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private volatile boolean running = true;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean canStart() {
        return running;
    }
}
