/*
 * Shows the video composition tool panel, which has two time labels, an editable trim slider and a
 * row of quick options for play or pause, undo and redo. onAttached fills the option row from
 * UiConfigComposition and subscribes to video, history, trim, composition and menu state. Each
 * change then refreshes the labels, the checked options, the saved local history state or the
 * panel's show/hide animation. Undo and redo cover TrimSettings and VideoCompositionSettings at
 * history level 1. The panel cannot be cancelled, and leaving it is refused while no video exists.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep
import androidx.annotation.LayoutRes

import feature.Feature

import kotlin.math.floor
import kotlin.math.max

import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.OptionAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.CheckableOptionItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.ViewAnimatorListener


open class VideoCompositionToolPanel @Keep constructor(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler) {

    private val compositionSettings: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
    private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
    private val videoState: VideoState = stateHandler[VideoState::class]
    private val loadState: LoadState = stateHandler[LoadState::class]

    private val compositionConfig: UiConfigComposition = stateHandler[UiConfigComposition::class]

    /**
     * Stays null until onAttached finds an option list in the layout, and onMenuChanged does
     * nothing while it is null.
     */
    private var quickOptions: ArrayList<OptionItem>? = null
    private var quickListAdapter: OptionAdapter? = null

    /**
     * Holds the animation last started by updatePanelVisibility, so that the next call can cancel
     * it before starting the opposite one.
     */
    private var runningAnimator: Animator? = null

    private var trimSlider: TrimSlider? = null

    override fun getLayoutResource(): Int = layoutId

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        durationLabel = view.findViewById(R.id.imgly_duration_text)
        positionLabel = view.findViewById(R.id.imgly_position_text)

        // The slider is switched to its editable look through its theme reader; the safe call
        // skips this when the layout has no slider.
        trimSlider = view.findViewById<TrimSlider>(R.id.imgly_trim_slider).also { slider ->
            slider?.themeReader?.set(R.attr.imgly_trim_slider_editable, true)
        }
    }

    /**
     * Undo and redo use this level both in onMenuChanged's canUndo/canRedo checks and when the
     * local state is saved or restored.
     */
    override fun getHistoryLevel(): Int = 1
    override fun getHistorySettings(): Array<Class<out ImglySettings>> =
        arrayOf(TrimSettings::class.java, VideoCompositionSettings::class.java)

    /**
     * Fades the panel out while sliding it down by its own height over 600 ms.
     */
    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
            )
            addListener(ViewAnimatorListener(panelView))
            duration = 600L
        }
    }

    /**
     * Runs with a duration of 0 when the composition tool is the selected tool, so the panel
     * appears at once in that case. Otherwise it slides up and fades in over 300 ms.
     */
    override fun createShowAnimator(panelView: View): Animator {
        val selectedToolId = stateHandler[UiStateMenu::class].selectedToolId
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
            )
            addListener(ViewAnimatorListener(panelView))
            duration = if (selectedToolId == "imgly_tool_composition") 0L else 300L
        }
    }

    override fun isCancelable(): Boolean = false

    /**
     * Resets the menu state when leaving was refused, because canDetach returned false.
     */
    override fun onDetachPrevented(instant: Boolean?) {
        super.onDetachPrevented(instant)
        stateHandler[UiStateMenu::class].reset()
    }

    override fun canDetach(): Boolean {
        // The begin/end pair wraps the read of sources, and the finally block makes endTransaction
        // run even though the try block returns.
        compositionSettings.beginTransaction()
        try {
            val sources = compositionSettings.sources
            // Leaving is refused only while there is no video at all.
            return !(sources.isEmpty() && loadState.videoSource?.sourceType == VideoSource.SOURCE_TYPE.EMPTY)
        } finally {
            compositionSettings.endTransaction()
        }
    }

    /**
     * Both values are nanoseconds cut down to whole seconds and shown as minutes and seconds. A
     * position of 125.5e9 becomes 125 s, shown as 2 min 5 s. With trimEnd = -1, a video duration
     * of 90e9 and trimStart = 10e9, the length is 80e9, shown as 1 min 20 s. Negative results are
     * clamped to 0.
     */
    open fun updateTimeLabels() {
        val position = max(videoState.position, 0L)
        val duration = (if (trimSettings.trimEnd < 0) videoState.duration else trimSettings.trimEnd) - trimSettings.trimStart
        val trimDur = max(duration, 0L)

        positionLabel?.let { textView ->
            val timeNano = (position / 1E9).toLong().toFloat()
            val min = floor(timeNano / 60.0f).toLong()
            val sec = (timeNano - min * 60.0f).toLong()
            val rs = textView.resources
            val timeString = rs.getString(R.string.imgly_composition_position, min, sec)
            textView.text = timeString
        }

        durationLabel?.let { textView ->
            val timeNano = (trimDur / 1E9).toLong().toFloat()
            val min = floor(timeNano / 60.0f).toLong()
            val sec = (timeNano - min * 60.0f).toLong()
            val rs = textView.resources
            val time = rs.getString(R.string.imgly_composition_duration, min, sec)
            textView.text = time
        }
    }

    /**
     * Called on every trim or composition change, so that each edit becomes an undoable step of
     * the local history.
     */
    open fun persistState() {
        saveLocalState()
    }

    /**
     * Returns silently when the panel has no tool view yet.
     */
    fun updatePanelVisibility(menu: UiStateMenu) {
        val toolView = this.toolView ?: return
        runningAnimator?.cancel()
        runningAnimator = if (menu.currentPanel == this) {
            createShowAnimator(toolView)
        } else {
            createExitAnimator(toolView)
        }
        runningAnimator?.start()
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        panelView.findViewById<HorizontalListView>(R.id.option_list)?.let { horizontalListView ->

            quickOptions = createQuickOptionList()

            quickListAdapter = OptionAdapter().also { adapter ->
                adapter.setData(quickOptions!!)
                // Clicks are passed to the companion handler with this panel, which maps the
                // option id to an action.
                adapter.setOnItemClickListener<AdapterItem> {
                    onQuickOptionClicked(this, it)
                }
                horizontalListView.adapter = adapter
            }
        }
        val menuState = stateHandler[UiStateMenu::class]
        // Playback changes affect the labels and also the play option's checked state. Menu
        // changes also drive the show/hide animation.
        listenTo(videoState) { updateTimeLabels(); onMenuChanged(historyState) }
        listenTo(historyState) { onMenuChanged(historyState) }
        listenTo(trimSettings) { updateTimeLabels(); persistState() }
        listenTo(compositionSettings) { updateTimeLabels(); persistState() }
        listenTo(menuState) { updatePanelVisibility(menuState); updateTimeLabels(); onMenuChanged(historyState) }
    }

    override fun onDetached() {
    }

    /**
     * Only checkable items change: id 0 mirrors playback, while ids 1 and 2 mirror whether undo or
     * redo is possible at this panel's history level. Any other id is unchecked, and each item is
     * redrawn through the adapter.
     */
    protected open fun onMenuChanged(historyState: HistoryState) {
        val quickOptions = this.quickOptions ?: return

        for (item in quickOptions) {
            if (item !is CheckableOptionItem) continue

            item.isChecked = when (item.id) {
                0 -> videoState.isPlaying
                1 -> historyState.canUndo(getHistoryLevel())
                2 -> historyState.canRedo(getHistoryLevel())
                else -> false
            }
            quickListAdapter?.notifyItemChanged(item)
        }
    }

    /**
     * These stay null when the layout lacks the text views, and updateTimeLabels then skips them.
     */
    private var durationLabel: TextView? = null
    private var positionLabel: TextView? = null

    protected open fun createQuickOptionList(): ArrayList<OptionItem> = compositionConfig.compositionOptions

    companion object {
        @LayoutRes
        private val layoutId = R.layout.imgly_panel_composition

        /**
         * Ids match onMenuChanged: 0 toggles playback, 1 undoes and 2 redoes. An item that is not
         * an OptionItem maps to -1 and is ignored.
         */
        private fun onQuickOptionClicked(panel: VideoCompositionToolPanel, item: AdapterItem) {
            val videoState = panel.videoState
            when ((item as? OptionItem)?.id ?: -1) {
                0 -> if (videoState.isPlaying) videoState.pause() else videoState.play()
                1 -> panel.undoLocalState()
                2 -> panel.redoLocalState()
            }
        }
    }

    final override fun feature(): Feature {
        return Feature.COMPOSITION
    }
}
