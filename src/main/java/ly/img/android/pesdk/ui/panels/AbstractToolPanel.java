package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import feature.Feature;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.activity.EditorActivity;

/**
 * A tool's panel. Attached, it shows its layout in the editor's panel container; its handlers
 * registered with {@link #listenTo} run on model changes until it detaches.
 */
public abstract class AbstractToolPanel {
    private final StateHandler stateHandler;
    private final ArrayList<Runnable> removals = new ArrayList<>();
    private View toolView;
    private boolean attached;

    public AbstractToolPanel(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    protected abstract int getLayoutResource();

    protected abstract Animator createShowAnimator(View view);

    protected abstract Animator createExitAnimator(View view);

    protected abstract void onDetached();

    /**
     * The settings whose states this panel's history saves; none keeps no history.
     */
    protected Class<?>[] getHistorySettings() {
        return new Class<?>[0];
    }

    protected int getHistoryLevel() {
        return 1;
    }

    /**
     * The feature the panel needs; a panel whose feature the settings list lacks does not open.
     */
    public Feature feature() {
        return null;
    }

    public boolean isCancelable() {
        return true;
    }

    protected boolean canDetach() {
        return true;
    }

    protected void preAttach(Context context, View view) {
    }

    protected void onAttached(Context context, View view) {
    }

    protected void onDetachPrevented(Boolean instant) {
    }

    /**
     * @return the delay in ms before the panel's view leaves
     */
    protected int onBeforeDetach(View view, boolean instant) {
        return 0;
    }

    protected void onDetach() {
    }

    /**
     * Shows the models' state again; runs whenever the history saves or puts back a state.
     */
    protected void refresh() {
    }

    /**
     * Runs the handler now, so the panel shows the model's state, and on each change of the model
     * until this panel detaches.
     */
    protected void listenTo(Settings<?> model, Runnable handler) {
        model.addListener(handler);
        removals.add(() -> model.removeListener(handler));
        handler.run();
    }

    /**
     * Inflates the layout into the editor's panel container and shows it. A panel's history
     * settings join level 0 with their values before it changes them; a panel whose history
     * level differs from the one below starts that level's history anew.
     */
    public void attach(AbstractToolPanel below) {
        Context context = getActivity();
        ViewGroup container = getActivity().findViewById(R.id.imgly_panel_container);
        toolView = LayoutInflater.from(context).inflate(getLayoutResource(), container, false);
        container.addView(toolView);
        attached = true;
        if (keepsHistory()) {
            getHistoryState().joinLevel(0, getHistorySettings());
            if (below == null || below.getHistoryLevel() != getHistoryLevel()) {
                getHistoryState().startLevel(getHistoryLevel(), getHistorySettings());
            }
        }
        preAttach(context, toolView);
        onAttached(context, toolView);
        listenTo(getHistoryState(), this::refresh);
        Animator animator = createShowAnimator(toolView);
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Takes the panel away unless it refuses. A detach that is not instant keeps the edit: the end
     * state is saved, and the view leaves after the panel's delay and exit animation.
     *
     * @return whether the panel detached
     */
    public boolean detach(boolean instant) {
        if (!canDetach()) {
            onDetachPrevented(instant);
            return false;
        }
        attached = false;
        for (Runnable removal : removals) {
            removal.run();
        }
        removals.clear();
        int delay = onBeforeDetach(toolView, instant);
        if (!instant) {
            saveEndState();
        }
        View view = toolView;
        Runnable leave = () -> {
            onDetach();
            Animator animator = instant ? null : createExitAnimator(view);
            if (animator == null) {
                remove(view);
                return;
            }
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    remove(view);
                }
            });
            animator.start();
        };
        if (instant) {
            leave.run();
        } else {
            view.postDelayed(leave, delay);
        }
        return true;
    }

    private void remove(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
        onDetached();
    }

    public boolean isAttached() {
        return attached;
    }

    public View getToolView() {
        return toolView;
    }

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    public EditorActivity getActivity() {
        return stateHandler.getActivity();
    }

    public FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    public HistoryState getHistoryState() {
        return stateHandler.getStateModel(HistoryState.class);
    }

    private boolean keepsHistory() {
        Class<?>[] settings = getHistorySettings();
        return settings != null && settings.length > 0;
    }

    public void saveLocalState() {
        if (keepsHistory()) {
            getHistoryState().saveState(getHistoryLevel(), getHistorySettings());
        }
    }

    /**
     * Saves the tool's end result in the editor's history (level 0).
     */
    public void saveEndState() {
        if (keepsHistory()) {
            getHistoryState().saveState(0, getHistorySettings());
        }
    }

    public void undoLocalState() {
        getHistoryState().undo(getHistoryLevel());
    }

    public void redoLocalState() {
        getHistoryState().redo(getHistoryLevel());
    }
}
