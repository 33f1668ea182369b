package ly.img.android.pesdk.backend.model.state.manager;

import java.util.ArrayList;

/**
 * Base of every state and settings model. There is one instance of each model class per editor;
 * it tells its listeners of each change.
 *
 * @param <T> the model's own kind
 */
public abstract class Settings<T> {
    private transient ArrayList<Runnable> listeners;

    public void addListener(Runnable listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Runs each listener; a listener may remove itself while it runs.
     */
    public void dispatchChange() {
        if (listeners != null) {
            for (Runnable listener : new ArrayList<>(listeners)) {
                listener.run();
            }
        }
    }

    /**
     * A copy of a model starts with no listeners.
     */
    protected void clearListeners() {
        listeners = null;
    }
}
