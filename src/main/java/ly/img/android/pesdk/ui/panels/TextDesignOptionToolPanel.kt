/*
 * Runs the tool panel for the selected text-design layer: it fills a main option list from the UI
 * config and an optional quick option list, and sends item clicks by their numeric model id to the
 * panel's actions. It must be attached before use: onAttached assigns the option lists, adapters
 * and views that the other methods read. The menu, history and layer-list listeners keep the
 * checked states, the color value and the quick list's visibility in step. If the selection stops
 * being a text-design layer, editing is saved and the main menu is shown.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.OptionAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.CheckableOptionItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption
import ly.img.android.pesdk.ui.panels.item.ValueOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.ViewAnimatorListener
import ly.img.android.pesdk.backend.model.state.manager.Settings

open class TextDesignOptionToolPanel @Keep
constructor(
  stateHandler: StateHandler,
) : AbstractToolPanel(stateHandler) {
  private val uiConfig: UiConfigTextDesign
  private val uiStateMenu: UiStateMenu
  private val layerListSettings: LayerListSettings

  // The state models are fetched once, at construction, and every method shares them.
  init {
    layerListSettings = stateHandler.getStateModel(LayerListSettings::class.java)
    uiConfig = stateHandler.getStateModel(UiConfigTextDesign::class.java)
    uiStateMenu = stateHandler[UiStateMenu::class]
  }

  // A snapshot of the selected text-design layer, taken in onAttached and refresh.
  // findTextDesignSettings instead reads the live selection on each call, so the two can differ.
  private var textDesignSettings: TextDesignLayerSettings? = null

  // region ValueOption
  private var valueOption: ValueOption? = null

  // endregion

  // region OptionAdapters
  private var quickOptionAdapter: OptionAdapter? = null
  private var optionAdapter: OptionAdapter? = null
  // endregion

  // region OptionListViews
  private var quickOptionListView: HorizontalListView? = null
  private var optionListView: HorizontalListView? = null
  // endregion

  // region OptionLists
  private lateinit var quickOptionList: ArrayList<OptionItem>
  private lateinit var optionList: DataSourceArrayList<OptionItem>
  // endregion

  override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

  override fun getLayoutResource(): Int = Companion.layoutResource

  private fun findTextDesignSettings(): TextDesignLayerSettings? {
    val li = layerListSettings.selectedLayerSettings
    return if (li is TextDesignLayerSettings) {
      li
    } else {
      null
    }
  }

  // Fades the whole panel out while sliding it down by the option list's height, or by the panel's
  // own height if that list is missing. For example, a 120 px list moves from 0 to 120 over 300
  // ms.
  override fun createExitAnimator(panelView: View): Animator? {
    val set = AnimatorSet()
    val ani1 = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f)
    val aniListY =
      ObjectAnimator.ofFloat(
        panelView,
        "translationY",
        0f,
        (optionListView ?: panelView).height.toFloat(),
      )
    val ordered: MutableList<Animator> = ArrayList()
    ordered.add(ani1)
    ordered.add(aniListY)
    set.playTogether(ordered)
    set.addListener(ViewAnimatorListener(panelView))
    set.duration = 300
    return set
  }

  protected open fun createQuickOptionList(): ArrayList<OptionItem> = uiConfig.quickList

  // Animates the lists rather than the panel: both, either one, or neither. When neither view
  // exists, an empty set with a duration of 300 ms is still returned.
  override fun createShowAnimator(panelView: View): Animator? {
    val set = AnimatorSet()
    val optionList = optionListView
    val quickOptionList = quickOptionListView
    if (null != optionList && null != quickOptionList) {
      val ordered: MutableList<Animator> = ArrayList()
      val aniAlphaList = ObjectAnimator.ofFloat(optionList, "alpha", 0f, 1f)
      val aniAlphaQuickList = ObjectAnimator.ofFloat(quickOptionList, "alpha", 0f, 1f)
      // Each list starts one list height below its place and slides up to 0 while fading in.
      val aniListY = ObjectAnimator.ofFloat(optionList, "translationY", optionList.height.toFloat(), 0f)
      val quickAniListY =
        ObjectAnimator.ofFloat(quickOptionList, "translationY", quickOptionList.height.toFloat(), 0f)
      ordered.add(aniAlphaList)
      ordered.add(aniAlphaQuickList)
      ordered.add(aniListY)
      ordered.add(quickAniListY)
      set.playTogether(ordered)
      set.addListener(ViewAnimatorListener(optionList, quickOptionList))
    } else if (null != optionList) {
      val ordered: MutableList<Animator> = ArrayList()
      val aniAlphaList = ObjectAnimator.ofFloat(optionList, "alpha", 0f, 1f)
      val aniListY = ObjectAnimator.ofFloat(optionList, "translationY", optionList.height.toFloat(), 0f)
      ordered.add(aniAlphaList)
      ordered.add(aniListY)
      set.playTogether(ordered)
      set.addListener(ViewAnimatorListener(optionList))
    } else if (null != quickOptionList) {
      val ordered: MutableList<Animator> = ArrayList()
      val aniAlphaQuickList = ObjectAnimator.ofFloat(quickOptionList, "alpha", 0f, 1f)
      val quickAniListY =
        ObjectAnimator.ofFloat(quickOptionList, "translationY", quickOptionList.height.toFloat(), 0f)
      ordered.add(aniAlphaQuickList)
      ordered.add(quickAniListY)
      set.playTogether(ordered)
      set.addListener(ViewAnimatorListener(quickOptionList))
    }
    set.duration = 300
    return set
  }

  override fun onAttached(
    context: Context,
    panelView: View,
  ) {
    super.onAttached(context, panelView)
    // optionList must be assigned before the adapter's setData call reads it.
    optionList = uiConfig.optionList
    optionListView = panelView.findViewById(R.id.option_list)
    quickOptionListView = panelView.findViewById(R.id.quick_option_list)
    optionAdapter =
      OptionAdapter().apply {
        setData(optionList)
        setOnItemClickListener(ToolPanelItemClickListener())
      }
    // Null when the selection is not a text-design layer; updateValueOption then returns without
    // changing anything.
    textDesignSettings = layerListSettings.selectedLayerSettings as? TextDesignLayerSettings
    // At this point valueOption can only hold the item found by an earlier attach. The call after
    // the loop below uses the freshly found item.
    updateValueOption()

    quickOptionListView?.also {
      quickOptionList = createQuickOptionList()
      quickOptionAdapter =
        OptionAdapter().apply {
          setData(quickOptionList)
          setOnItemClickListener(ToolPanelItemClickListener())
        }
      it.setAdapter(quickOptionAdapter)
      for (option in quickOptionList) {
        if (option is TextDesignInvertOption) {
          // Invert options start from the layer's invertColor flag, or unchecked when no
          // text-design layer is selected.
          option.isChecked = textDesignSettings?.isInvertColor ?: false
        }
      }
    }

    optionListView?.setAdapter(optionAdapter)
    // The color option (id 6) shows the current color value
    for (model in optionList) {
      // If several items have model 6, the last one found wins. A match that is not a ValueOption
      // sets valueOption to null.
      if (model.model == 6) {
        valueOption = model as? ValueOption
      }
    }
    updateValueOption()
    listenTo(uiStateMenu) {
      onMenuChanged(uiStateMenu)
      updateVisibility(uiStateMenu)
    }
    listenTo(stateHandler[HistoryState::class]) { updateForHistory(stateHandler[HistoryState::class]) }
    // Any selection change that leaves no text-design layer ends editing and closes this menu.
    listenTo(layerListSettings) {
      if (layerListSettings.selectedLayerSettings is TextDesignLayerSettings) {
        updateToggleOptions()
      } else {
        finishEditing()
      }
    }
  }

  override fun onBeforeDetach(
    panelView: View,
    isCancel: Boolean,
  ): Int {
    // Reads the live selection, so a layer selected after attach is the one changed here.
    findTextDesignSettings()?.caresAboutHistory = false
    return super.onBeforeDetach(panelView, isCancel)
  }

  override fun onDetached() {}

  // When the selection is not a text-design layer, the earlier snapshot and the color value are
  // left as they are.
  override fun refresh() {
    val settings = layerListSettings.selectedLayerSettings
    if (settings is TextDesignLayerSettings) {
      textDesignSettings = settings
      updateValueOption()
    }
  }

  fun onMenuChanged(menuState: UiStateMenu) {
    // Compares runtime classes, not instances, so any panel of the same class as this one triggers
    // the save.
    if (menuState.currentPanel?.javaClass == this::class.java) {
      saveLocalState()
    }
  }

  fun updateVisibility(menuState: UiStateMenu) {
    quickOptionListView?.also {
      // Compares by identity. INVISIBLE hides the quick list but keeps its layout space.
      it.visibility =
        if (menuState.currentPanel ===
          this@TextDesignOptionToolPanel
        ) {
          View.VISIBLE
        } else {
          View.INVISIBLE
        }
    }
  }

  fun updateForHistory(historyState: HistoryState) {
    for (option in quickOptionList) {
      if (option is CheckableOptionItem) {
        // Enable redo (id 4) and undo (id 3) depending on the history
        if (option.model == 4 || option.model == 3) {
          // Checked means the action is available. For example, canUndo(1) true and canRedo(1)
          // false checks item 3 and unchecks item 4.
          option.setChecked(
            (option.model == 4 && historyState.canRedo(1)) || (option.model == 3 && historyState.canUndo(1)),
          )
        }
        // Every CheckableOptionItem is redrawn, including those whose state was not changed above.
        quickOptionAdapter?.notifyItemChanged(option)
      }
    }
  }

  fun updateToggleOptions() {
    for (option in quickOptionList) {
      if (option is CheckableOptionItem) {
        if (option.model == 1) {
          // Item 1 is checked when the selected layer's visibility is not locked.
          option.setChecked(!layerListSettings.isLockVisibility(layerListSettings.selectedLayerSettings))
        }
        quickOptionAdapter?.notifyItemChanged(option)
      }
    }
  }

  fun finishEditing() {
    // Guards against layer-list callbacks that arrive when the panel is not attached, which would
    // otherwise save and switch menus.
    if (isAttached()) {
      saveEndState()
      closeTextDesignMenu()
    }
  }

  protected fun closeTextDesignMenu() {
    uiStateMenu.showMenu(UiStateMenu.MAIN_TOOL_ID)
  }

  fun openTextDesignTool() {
    uiStateMenu.switchToMenu("imgly_tool_text_design")
  }

  // Each sub-menu opener first saves a local state, so the current design is recorded before the
  // sub-menu is shown.
  protected open fun openLayoutMenu() {
    saveLocalState()
    uiStateMenu.showMenu("imgly_tool_text_design_layout")
  }

  protected open fun openColorMenu() {
    saveLocalState()
    uiStateMenu.showMenu("imgly_tool_text_design_color")
  }

  protected open fun openDurationMenu() {
    saveLocalState()
    uiStateMenu.showMenu("imgly_tool_sprite_duration")
  }

  fun updateValueOption() {
    // Local copies let the nullable fields be smart-cast. A missing layer or a missing value item
    // leaves the view untouched.
    val textDesignSettings = textDesignSettings ?: return
    val valueOption = valueOption
    if (valueOption != null) {
      valueOption.value = textDesignSettings.color
      optionAdapter?.notifyItemChanged(valueOption)
    }
  }

  // Flips the layer's flag, mirrors the new value into the checkbox item, and redraws only that
  // item.
  fun toggleInvertOption(optionItem: TextDesignInvertOption) {
    textDesignSettings?.isInvertColor = !textDesignSettings!!.isInvertColor
    optionItem.isChecked = textDesignSettings?.isInvertColor ?: false
    quickOptionAdapter?.notifyItemChanged(optionItem)
  }

  fun applyTextDesign() {
    commitTextDesign()
  }

  // Uses the live selection. When no text-design layer is selected, nothing is applied or saved.
  open fun commitTextDesign() {
    val li = findTextDesignSettings()
    if (li != null) {
      layerListSettings.applyTextDesignSettings(li)
      saveLocalState()
    }
  }

  // Like commitTextDesign, but commits the selected settings and saves an end state instead of a
  // local state.
  fun commitEndState() {
    val li = findTextDesignSettings()
    if (li != null) {
      layerListSettings.commitSelectedTextDesignSettings(li)
      saveEndState()
    }
  }

  inner class ToolPanelItemClickListener :
    OptionAdapter.ItemClickListener<OptionItem> {
    override fun onItemClick(item: OptionItem?) {
      // A null item or an unlisted id does nothing. Id 0 must be a TextDesignInvertOption, or the
      // cast throws ClassCastException.
      when (item?.model) {
        5 -> openTextDesignTool()
        2 -> commitEndState()
        1 -> applyTextDesign()
        4 -> redoLocalState()
        3 -> undoLocalState()
        0 -> toggleInvertOption(item as TextDesignInvertOption)
        6 -> openColorMenu()
        8 -> openDurationMenu()
        7 -> openLayoutMenu()
        else -> {}
      }
    }
  }

  companion object {
    /**
     * Resolved once, when the companion is initialized, and shared by every instance through
     * getLayoutResource.
     */
    private val layoutResource: Int

    init {
      R.layout.imgly_panel_text_design_option.let {
        layoutResource = it
      }
    }
  }
}
