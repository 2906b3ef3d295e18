package com.vivo.mobilead.util.imageload;

/**
 * Adds a fetch's listener to the load of the same URL that is already running.
 */
class AttachListenerRunnable implements Runnable {

    private final FetchTask fetchTask;

    AttachListenerRunnable(FetchTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void run() {
        LoadTask running = (LoadTask) ImageLoader.getTasks().get(fetchTask.getUrl());
        if (running != null) {
            running.addListener(fetchTask.getListener());
        }
    }
}
