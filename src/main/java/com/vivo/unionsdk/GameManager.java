package com.vivo.unionsdk;

import android.content.Context;

// The game's play session as the activity states drive it: started, paused, resumed, stopped.
public class GameManager {
    private boolean active;

    public GameManager(Context context, int appType) {
    }

    public void init() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public void startGame() {
        resumeGame();
    }

    public void resumeGame() {
        active = true;
    }

    public void pauseGame() {
        active = false;
    }

    public void stopGame() {
        pauseGame();
    }
}
