package ly.img.android.pesdk.ui.model.state;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import feature.Feature;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

/**
 * The stack of open tools: the main menu at the bottom, the current tool on top. Each tool id
 * names a panel class, made by reflection through its constructor taking the StateHandler.
 */
public class UiStateMenu extends Settings<UiStateMenu> {
    public static final String MAIN_TOOL_ID = "imgly_tool_mainmenu";
    private static final Map<String, String> PANELS = new HashMap<>();

    static {
        String panels = "ly.img.android.pesdk.ui.panels.";
        PANELS.put(MAIN_TOOL_ID, panels + "MenuToolPanel");
        PANELS.put("imgly_tool_sticker_selection", panels + "StickerToolPanel");
        PANELS.put("imgly_tool_text_design", panels + "TextDesignToolPanel");
        PANELS.put("imgly_tool_text_design_options", panels + "TextDesignOptionToolPanel");
        PANELS.put("imgly_tool_text_design_color", panels + "TextDesignColorToolPanel");
        PANELS.put("imgly_tool_text_design_layout", panels + "TextDesignLayoutToolPanel");
        PANELS.put("imgly_tool_composition", panels + "VideoCompositionToolPanel");
        PANELS.put("imgly_tool_trim", panels + "VideoCompositionTrimToolPanel");
    }

    private final StateHandler stateHandler;
    private final ArrayList<String> toolIds = new ArrayList<>();
    private final ArrayList<AbstractToolPanel> panels = new ArrayList<>();

    public UiStateMenu(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    /**
     * Opens the tool on top of the open ones; an open tool becomes current again, the tools above
     * it closing. A tool id with no panel in this project, or whose feature the settings list
     * lacks, opens nothing.
     */
    public void showMenu(String toolId) {
        if (toolIds.contains(toolId)) {
            int open = toolIds.indexOf(toolId) + 1;
            while (panels.size() > open) {
                int before = panels.size();
                closeToolPanel(false);
                if (panels.size() == before) {
                    break;
                }
            }
            return;
        }
        String panelClass = PANELS.get(toolId);
        if (panelClass == null) {
            return;
        }
        AbstractToolPanel panel;
        try {
            panel = (AbstractToolPanel) Class.forName(panelClass).getConstructor(StateHandler.class).newInstance(stateHandler);
        } catch (ReflectiveOperationException e) {
            Log.e("UiStateMenu", "Can't open " + toolId, e);
            return;
        }
        Feature feature = panel.feature();
        if (feature != null && !stateHandler.getSettingsList().hasFeature(feature)) {
            return;
        }
        AbstractToolPanel below = getCurrentPanel();
        toolIds.add(toolId);
        panels.add(panel);
        panel.attach(below);
        dispatchChange();
    }

    /**
     * Opens the tool in the current tool's place: the current tool closes, keeping its edit.
     */
    public void switchToMenu(String toolId) {
        closeToolPanel(false);
        showMenu(toolId);
    }

    /**
     * Closes the current tool; an instant close discards its edit, where the tool allows that.
     * The main menu is not closed.
     */
    public void closeToolPanel(boolean instant) {
        if (panels.size() < 2) {
            return;
        }
        AbstractToolPanel panel = getCurrentPanel();
        if (panel.detach(instant && panel.isCancelable())) {
            int index = panels.indexOf(panel);
            panels.remove(index);
            toolIds.remove(index);
            dispatchChange();
        }
    }

    /**
     * Tells the listeners the menu state again, after a tool refused to close: it stays current.
     */
    public void reset() {
        dispatchChange();
    }

    public AbstractToolPanel getCurrentPanel() {
        return panels.isEmpty() ? null : panels.get(panels.size() - 1);
    }

    public String getSelectedToolId() {
        return toolIds.isEmpty() ? null : toolIds.get(toolIds.size() - 1);
    }
}
