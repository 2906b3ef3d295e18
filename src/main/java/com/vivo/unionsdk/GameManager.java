package com.vivo.unionsdk;

import android.content.Context;
import android.os.SystemClock;

// The game's play session as the activity states drive it: started, paused, resumed, stopped;
// it keeps the time played in the current session.
public class GameManager {
    private final Context context;
    private final int appType;
    private boolean active;
    private long resumedAt;
    private long playedMs;

    public GameManager(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public void init() {
        playedMs = 0;
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public void startGame() {
        playedMs = 0;
        resumeGame();
    }

    public void resumeGame() {
        if (!active) {
            active = true;
            resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pauseGame() {
        if (active) {
            active = false;
            playedMs += SystemClock.elapsedRealtime() - resumedAt;
        }
    }

    public void stopGame() {
        pauseGame();
    }

    public long getPlayedMs() {
        return active ? playedMs + SystemClock.elapsedRealtime() - resumedAt : playedMs;
    }
}
