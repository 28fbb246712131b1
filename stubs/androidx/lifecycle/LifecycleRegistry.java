// Stand-in for androidx.lifecycle's LifecycleRegistry (lifecycle-runtime, an AAR): keeps the owner's state and
// brings each observer added with addObserver to it, one event at a time, as the real registry does.
package androidx.lifecycle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {

    private final WeakReference<LifecycleOwner> owner;
    private final Map<LifecycleObserver, ObserverWithState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(@NonNull LifecycleOwner provider) {
        owner = new WeakReference<>(provider);
    }

    public void handleLifecycleEvent(@NonNull Event event) {
        state = event.getTargetState();
        for (ObserverWithState observer : new ArrayList<>(observers.values())) {
            sync(observer);
        }
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverWithState entry = new ObserverWithState(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        observers.put(observer, entry);
        sync(entry);
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        observers.remove(observer);
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return state;
    }

    private void sync(ObserverWithState entry) {
        LifecycleOwner lifecycleOwner = owner.get();
        while (lifecycleOwner != null && observers.containsKey(entry.key) && entry.state != state) {
            Event event = entry.state.compareTo(state) < 0 ? Event.upFrom(entry.state) : Event.downFrom(entry.state);
            if (event == null) {
                return;
            }
            entry.state = event.getTargetState();
            entry.observer.onStateChanged(lifecycleOwner, event);
        }
    }

    private static final class ObserverWithState {
        final LifecycleObserver key;
        final LifecycleEventObserver observer;
        State state;

        ObserverWithState(LifecycleObserver key, State state) {
            this.key = key;
            this.observer = Lifecycling.lifecycleEventObserver(key);
            this.state = state;
        }
    }
}
