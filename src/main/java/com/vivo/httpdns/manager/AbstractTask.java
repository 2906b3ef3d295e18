package com.vivo.httpdns.manager;

/**
 * A named task for the manager's executors. run() calls execute(), which calls runTask(), which
 * calls applyResponse(): a task fills the one it needs.
 */
public abstract class AbstractTask implements Runnable {

    protected final String name;
    protected final Object[] args;

    public AbstractTask(String name, Object[] args) {
        this.name = name;
        this.args = args;
    }

    public AbstractTask(String name) {
        this(name, new Object[0]);
    }

    @Override
    public void run() {
        execute();
    }

    public void execute() {
        runTask();
    }

    public void runTask() {
        applyResponse();
    }

    public void applyResponse() {
    }
}
