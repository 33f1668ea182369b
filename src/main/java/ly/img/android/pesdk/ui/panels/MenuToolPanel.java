/*
 * Builds the main editor menu panel from two lists. The upper toolbar shows the main menu config's
 * tool list, and a click there opens that tool through the menu state. The lower row is a filtered
 * option list whose ids act on undo/redo history, video playback, trim and background removal.
 * onAttached wires both lists and subscribes to menu, history, video, trim and background removal
 * state. Menu changes set the row's visibility and the active flag that the item filter reads, and
 * the other states refresh the checked marks.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.OptionAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.CheckableOptionItem;
import ly.img.android.pesdk.ui.panels.item.ClickedItem;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.ViewAnimatorListener;

import calls.SafeCall;
import lists.SelectableList;

/**
 * This panel shows a list of Options. The content of this list depends on the {@link UiConfigMainMenu}
 * which can be set, to adjust the list.
 */
public class MenuToolPanel extends AbstractToolPanel implements OptionAdapter.ItemClickListener<ClickedItem> {
  /**
   * onAttached looks up tool_list and option_list in this layout; only option_list is allowed to
   * be missing.
   */
  private static final int layoutResId = R.layout.imgly_panel_tool_menu;
  private final UiStateMenu menuState;
  private final UiConfigMainMenu mainMenuConfig;
  private final VideoState videoState;
  private final TrimSettings trimSettings;
  private final HistoryState historyState;

  /**
   * These three stay null until onAttached finds option_list. itemList and itemAdapter are created
   * together, so a non-null itemList means itemAdapter is set too, which updateItemStates relies
   * on.
   */
  private SelectableList<OptionItem> itemList;
  private OptionAdapter itemAdapter;
  private RecyclerView itemRecycler;

  /**
   * True while the menu state's current panel is this panel; isItemVisible reads it to show or
   * hide item 4.
   */
  private boolean active = false;

  @Keep
  public MenuToolPanel(StateHandler stateHandler) {
    super(stateHandler);

    this.menuState = stateHandler.getStateModel(UiStateMenu.class);
    this.mainMenuConfig = stateHandler.getStateModel(UiConfigMainMenu.class);
    this.videoState = stateHandler.getStateModel(VideoState.class);
    this.trimSettings = stateHandler.getStateModel(TrimSettings.class);
    this.historyState = stateHandler.getStateModel(HistoryState.class);
  }

  // The settings classes are only referenced through SafeCall in getHistorySettings(),
  // so classes of modules that are not present are skipped instead of failing.
  private static Class getTransformSettingsClass() {
    return TransformSettings.class;
  }

  private static Class getFrameSettingsClass() {
    return FrameSettings.class;
  }

  private static Class getBrushSettingsClass() {
    return BrushSettings.class;
  }

  private static Class getColorAdjustmentSettingsClass() {
    return ColorAdjustmentSettings.class;
  }

  private static Class getFilterSettingsClass() {
    return FilterSettings.class;
  }

  private static Class getAudioOverlaySettingsClass() {
    return AudioOverlaySettings.class;
  }

  private static Class getBackgroundRemovalSettingsClass() {
    return BackgroundRemovalSettings.class;
  }

  private static Class getTrimSettingsClass() {
    return TrimSettings.class;
  }

  private static Class getLayerListSettingsClass() {
    return LayerListSettings.class;
  }

  private static Class getFocusSettingsClass() {
    return FocusSettings.class;
  }

  private static Class getOverlaySettingsClass() {
    return OverlaySettings.class;
  }

  /**
   * Filter predicate for itemList. Any item whose id is not 4 passes. For item 4 it first copies
   * the background removal enabled flag into the checked mark, or unchecked if that class cannot
   * be loaded, and passes only while active is true.
   */
  private boolean isItemVisible(OptionItem item) {
    if (4 != item.getId()) {
      return true;
    }
    if (item instanceof CheckableOptionItem) {
      boolean isActiveByBgRemovalSettingsIfAvailable = false;
      try {
        isActiveByBgRemovalSettingsIfAvailable = getStateHandler().getSettingsModel(BackgroundRemovalSettings.class).isEnabled();
      } catch (NoClassDefFoundError ignored) {
      }
      ((CheckableOptionItem) item).setChecked(isActiveByBgRemovalSettingsIfAvailable);
    }

    return this.active;
  }

  /**
   * INVISIBLE rather than GONE keeps the row's layout space. Before onAttached has set
   * itemRecycler this does nothing.
   */
  public void updateVisibility(UiStateMenu event) {
    if (itemRecycler == null) {
      return;
    }
    itemRecycler.setVisibility(event.getCurrentPanel() == this ? View.VISIBLE : View.INVISIBLE);
  }

  protected DataSourceArrayList<OptionItem> getItemSource() {
    return mainMenuConfig.getCanvasActionList();
  }

  public void redo() {
    redoLocalState();
  }

  public void undo() {
    undoLocalState();
  }

  /**
   * Acts only on a real change of the flag. Re-running the filter and invalidating the adapter is
   * what makes item 4 appear or disappear, since isItemVisible reads active.
   */
  protected void activate() {
    if (!this.active) {
      this.active = true;
      if (itemList != null) {
        itemList.applyFilter();
        if (itemAdapter != null) {
          itemAdapter.invalidateItems();
        }
      }
    }
  }

  protected void deactivate() {
    if (this.active) {
      this.active = false;
      if (itemList != null) {
        itemList.applyFilter();
        if (itemAdapter != null) {
          itemAdapter.invalidateItems();
        }
      }
    }
  }

  /**
   * Clicks from the upper tool list open the tool whose id the clicked item carries; a null item
   * is ignored.
   */
  @Override
  public void onItemClick(ClickedItem item) {
    if (item != null) {
      menuState.showMenu(item.getToolId());
    }
  }

  /**
   * Recomputes the checked mark of each checkable item from current state and rebinds it;
   * non-checkable items are skipped.
   */
  protected void updateItemStates() {
    final SelectableList<OptionItem> items = this.itemList;

    if (items != null) {
      for (OptionItem item : items) {
        if (!(item instanceof CheckableOptionItem)) {
          continue;
        }
        CheckableOptionItem toggleItem = (CheckableOptionItem) item;

        boolean activeState = false;
        // Item ids: 0 undo, 1 redo, 2 playback, 3 trim, 4 background removal
        if (toggleItem.getId() == 1 && historyState.canRedo(0) ||
          toggleItem.getId() == 0 && historyState.canUndo(0) ||
          toggleItem.getId() == 3 && trimSettings.isActive() ||
          toggleItem.getId() == 2 && videoState.isPlaying()) {
          activeState = true;
        }
        // For id 4 the background removal flag replaces the result above; if the class is missing,
        // activeState stays false.
        if (toggleItem.getId() == 4) {
          try {
            activeState = getStateHandler().getSettingsModel(BackgroundRemovalSettings.class).isEnabled();
          } catch (NoClassDefFoundError e) {
            // If removebg cls is not found, do nothing
          }
        }
        toggleItem.setChecked(activeState);

        // Notifying per item rebinds only that row instead of the whole list.
        itemAdapter.notifyItemChanged(toggleItem);
      }
    }
  }

  /**
   * Fades the panel to transparent while sliding it down by its own height, over 300 ms.
   */
  @Override
  protected Animator createExitAnimator(View v) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      ObjectAnimator.ofFloat(v, "alpha", 1f, 0f),
      ObjectAnimator.ofFloat(v, "translationY", 0f, v.getHeight()));
    animatorSet.addListener(new ViewAnimatorListener(v));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  protected Animator createShowAnimator(View v) {
    // Reverses the exit animation's properties but with zero duration, so the panel appears at
    // once in its final state.
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      ObjectAnimator.ofFloat(v, "alpha", 0f, 1f),
      ObjectAnimator.ofFloat(v, "translationY", v.getHeight(), 0f));
    animatorSet.addListener(new ViewAnimatorListener(v));
    animatorSet.setDuration(0);
    return animatorSet;
  }

  @Override
  protected int getHistoryLevel() {
    return 0;
  }

  @Override
  @SuppressWarnings("Convert2MethodRef")
  protected Class<?>[] getHistorySettings() {
    ArrayList<Class> list = new ArrayList<>();
    list.add(SafeCall.call(() -> getTransformSettingsClass()));
    list.add(SafeCall.call(() -> getColorAdjustmentSettingsClass()));
    list.add(SafeCall.call(() -> getFilterSettingsClass()));
    list.add(SafeCall.call(() -> getAudioOverlaySettingsClass()));
    list.add(SafeCall.call(() -> getBackgroundRemovalSettingsClass()));
    list.add(SafeCall.call(() -> getTrimSettingsClass()));
    list.add(SafeCall.call(() -> getLayerListSettingsClass()));
    list.add(SafeCall.call(() -> getFocusSettingsClass()));
    list.add(SafeCall.call(() -> getOverlaySettingsClass()));
    list.add(SafeCall.call(() -> getFrameSettingsClass()));
    list.add(SafeCall.call(() -> getBrushSettingsClass()));

    // SafeCall results that came back null are dropped, so the array holds only the classes that
    // resolved, in the order added.
    list.removeIf(Objects::isNull);
    return list.toArray(new Class[0]);
  }

  @Override
  protected int getLayoutResource() {
    return layoutResId;
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);
    final UiConfigMainMenu configMainMenu = getStateHandler().getStateModel(UiConfigMainMenu.class);

    // Unlike option_list this view is used without a null check, so the layout must provide it.
    RecyclerView toolbar = view.findViewById(R.id.tool_list);
    OptionAdapter toolbarAdapter = new OptionAdapter();
    toolbarAdapter.setData(configMainMenu.getToolList());
    toolbarAdapter.setOnItemClickListener(this);
    toolbar.setAdapter(toolbarAdapter);

    itemRecycler = view.findViewById(R.id.option_list);
    if (itemRecycler != null) {
      itemAdapter = new OptionAdapter();
      itemList = new SelectableList<>();
      // getItemSource is protected, so subclasses can feed a different list. The filter is set
      // before the list goes to the adapter so the first bind is already filtered.
      itemList.setSource(getItemSource());
      itemList.setFilter(this::isItemVisible);
      itemAdapter.setData(itemList);
      itemAdapter.setOnItemClickListener(new ToolItemClickListener());
      itemRecycler.setAdapter(itemAdapter);
    }

    // Initial sync of the checked marks, since the listeners below fire only on later changes.
    updateItemStates();
    // On every menu state change, shows the row and activates the filter only when this panel is
    // current, otherwise hides it and deactivates.
    listenTo(menuState, () -> {
      updateVisibility(menuState);
      if (menuState.getCurrentPanel() == this) {
        activate();
      } else {
        deactivate();
      }
    });
    // Any change to history, playback, trim or background removal state re-runs updateItemStates.
    listenTo(historyState, this::updateItemStates);
    listenTo(videoState, this::updateItemStates);
    listenTo(trimSettings, this::updateItemStates);
    listenTo(getStateHandler().getSettingsModel(BackgroundRemovalSettings.class), this::updateItemStates);
  }

  @Override
  protected void onDetached() {

  }

  /**
   * Handles clicks in the option row by id. Id 2 toggles between play and pause, and id 3 flips
   * trim mode. Id 4 toggles background removal and then saves a history snapshot at level 0 over
   * the classes from getHistorySettings, and does nothing if that class cannot be loaded. The
   * resulting state changes reach updateItemStates through the listeners registered in onAttached.
   */
  protected class ToolItemClickListener implements OptionAdapter.ItemClickListener<OptionItem> {
    @Override
    public void onItemClick(OptionItem item) {
      switch (item.getId()) {
        case 0:
          undo();
          break;
        case 1:
          redo();
          break;
        case 2:
          if (videoState.isPlaying()) {
            videoState.pause();
          } else {
            videoState.play();
          }
          break;
        case 3:
          trimSettings.setActive(!trimSettings.isActive());
          break;
        case 4:
          try {
            getStateHandler().getSettingsModel(BackgroundRemovalSettings.class).toggleEnabled();
            getHistoryState().saveState(getHistoryLevel(), getHistorySettings());
          } catch (NoClassDefFoundError ignored) {
          }
          break;
        default:
          break;
      }
    }
  }
}
