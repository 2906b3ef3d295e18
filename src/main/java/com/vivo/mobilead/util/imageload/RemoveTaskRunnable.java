package com.vivo.mobilead.util.imageload;

/**
 * Forgets a finished load, so that the next fetch of its URL starts anew.
 */
class RemoveTaskRunnable implements Runnable {

    private final FetchTask fetchTask;

    RemoveTaskRunnable(FetchTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void run() {
        ImageLoader.getTasks().remove(fetchTask.getUrl());
    }
}
