package ly.img.android.pesdk.backend.model.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * The undo history, per level: level 0 is the editor's, a tool keeps its local history at its own
 * level. Each saved state holds every settings class saved at its level so far; undo and redo put
 * those settings back to the previous or next state.
 */
public class HistoryState extends Settings<HistoryState> {
    private final StateHandler stateHandler;
    private final Map<Integer, Level> levels = new HashMap<>();

    private static class Level {
        final LinkedHashSet<Class<?>> classes = new LinkedHashSet<>();
        final ArrayList<Map<Class<?>, Map<String, Object>>> states = new ArrayList<>();
        int index = -1;
    }

    public HistoryState(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    /**
     * Saves the state of the given settings (and of those saved at this level before), unless it
     * equals the current one. States that could have been redone are dropped.
     */
    public void saveState(int level, Class<?>[] settings) {
        Level history = levels.computeIfAbsent(level, key -> new Level());
        Collections.addAll(history.classes, settings);
        Map<Class<?>, Map<String, Object>> state = new LinkedHashMap<>();
        for (Class<?> settingsClass : history.classes) {
            state.put(settingsClass, model(settingsClass).saveState());
        }
        if (history.index >= 0 && state.equals(history.states.get(history.index))) {
            return;
        }
        history.states.subList(history.index + 1, history.states.size()).clear();
        history.states.add(state);
        history.index++;
        dispatchChange();
    }

    /**
     * Adds the given settings that the level holds no values for to each of its states, with
     * their current values, so that a later change of them is one step.
     */
    public void joinLevel(int level, Class<?>[] settings) {
        Level history = levels.computeIfAbsent(level, key -> new Level());
        for (Class<?> settingsClass : settings) {
            if (history.classes.add(settingsClass)) {
                Map<String, Object> values = model(settingsClass).saveState();
                for (Map<Class<?>, Map<String, Object>> state : history.states) {
                    state.put(settingsClass, values);
                }
            }
        }
    }

    /**
     * Starts the level's history anew from the current state of the given settings.
     */
    public void startLevel(int level, Class<?>[] settings) {
        levels.remove(level);
        saveState(level, settings);
    }

    public void undo(int level) {
        move(level, -1);
    }

    public void redo(int level) {
        move(level, 1);
    }

    public boolean canUndo(int level) {
        Level history = levels.get(level);
        return history != null && history.index > 0;
    }

    public boolean canRedo(int level) {
        Level history = levels.get(level);
        return history != null && history.index < history.states.size() - 1;
    }

    private void move(int level, int step) {
        Level history = levels.get(level);
        if (history == null || history.index + step < 0 || history.index + step >= history.states.size()) {
            return;
        }
        history.index += step;
        for (Map.Entry<Class<?>, Map<String, Object>> saved : history.states.get(history.index).entrySet()) {
            model(saved.getKey()).restoreState(saved.getValue());
        }
        dispatchChange();
    }

    private ImglySettings model(Class<?> settingsClass) {
        return (ImglySettings) stateHandler.getStateModel(settingsClass);
    }
}
