package app.config.xml;

import org.greenrobot.eventbus.EventBus;

import app.config.model.NameCount;

/**
 * The pay channels' status events (a name and a code, such as the login result): the latest is
 * kept, and each is posted on EventBus to whoever listens.
 */
public final class ListenerRegistry {
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();
    public NameCount latest;

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void onChanged(NameCount event) {
        latest = event;
    }

    public void dispatch(NameCount event) {
        EventBus.getDefault().post(event);
    }
}
