// Stand-in for AndroidX lifecycle-runtime's LifecycleRegistry (an AAR on Google's repository only):
// the Lifecycle of an owner that is moved by the events it is handed; an observer added late is
// brought up to the current state.
package androidx.lifecycle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LifecycleRegistry extends Lifecycle {

    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new ConcurrentHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
        observers.put(observer, eventObserver);
        for (State s = State.INITIALIZED; s.compareTo(state) < 0; ) {
            Event up = Event.upFrom(s);
            eventObserver.onStateChanged(owner, up);
            s = up.getTargetState();
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleEventObserver observer : observers.values()) {
            observer.onStateChanged(owner, event);
        }
    }
}
