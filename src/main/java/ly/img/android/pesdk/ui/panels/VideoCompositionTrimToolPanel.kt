/*
 * Shows a trim tool panel that edits the VideoState trim range on a slider and shows the elapsed
 * time within that range and the range's length. The trim range is a working copy. It is written
 * into VideoCompositionSettings only when the confirm option (id 3) is clicked, which also closes
 * the panel. It is cleared whenever the panel detaches. The panel keeps no undo history of its
 * own, and its labels and play option follow the video and menu state.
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
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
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


open class VideoCompositionTrimToolPanel @Keep constructor(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler) {

    private val compositionSettings: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
    private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
    private val videoState: VideoState = stateHandler[VideoState::class]
    private val menuState: UiStateMenu = stateHandler[UiStateMenu::class]

    private val compositionConfig: UiConfigComposition = stateHandler[UiConfigComposition::class]

    /**
     * Both are lateinit and are set only in onAttached when the layout has an option list.
     * onMenuChanged depends on that having happened.
     */
    private lateinit var quickOptionList: ArrayList<OptionItem>
    private lateinit var quickListAdapter: OptionAdapter

    private var trimSlider: TrimSlider? = null

    override fun getLayoutResource(): Int = layoutId

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)

        trimSlider = view.findViewById<TrimSlider>(R.id.imgly_trim_slider).also { slider ->
            slider?.themeReader?.set(R.attr.imgly_trim_slider_editable, true)
        }

        // Loads the current trim range into the slider before the panel is shown.
        trimSlider?.setSelectedVideo(videoState.trimRange)
        durationLabel = view.findViewById(R.id.imgly_duration_text)
        positionLabel = view.findViewById(R.id.imgly_position_text)
    }

    /**
     * An empty array leaves this panel with no settings of its own to undo.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>>? = arrayOf()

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

    override fun createShowAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
            )
            addListener(ViewAnimatorListener(panelView))
            duration = 300L
        }
    }

    override fun isCancelable(): Boolean = false

    /**
     * Returns early while no trim range is set. The position is the current time mapped into the
     * range's local time, minus the range start. For a range from 10e9 to 70e9 ns with a local
     * time of 25e9, the labels show 0 min 15 s and 1 min 0 s. Both values are clamped to 0 and cut
     * down to whole seconds.
     */
    open fun updateTimeLabels() {
        val trimRange = videoState.trimRange ?: return

        val localTime = trimRange.toLocalTime(videoState.currentTime)

        val currentDuration = max(localTime - trimRange.start, 0L)
        val remaining = max(trimRange.end - trimRange.start, 0L)

        positionLabel?.let { textView ->
            val timeNano = (currentDuration / 1E9).toLong().toFloat()
            val min = floor(timeNano / 60.0f).toLong()
            val sec = (timeNano - min * 60.0f).toLong()
            val rs = textView.resources
            val timeString = rs.getString(R.string.imgly_composition_position, min, sec)
            textView.text = timeString
        }

        durationLabel?.let { textView ->
            val timeNano = (remaining / 1E9).toLong().toFloat()
            val min = floor(timeNano / 60.0f).toLong()
            val sec = (timeNano - min * 60.0f).toLong()
            val rs = textView.resources
            val timeString = rs.getString(R.string.imgly_composition_duration, min, sec)
            textView.text = timeString
        }
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        panelView.findViewById<HorizontalListView>(R.id.option_list)?.let { horizontalListView ->
            quickListAdapter = OptionAdapter()
            quickOptionList = createQuickOptionList()
            quickListAdapter.setData(quickOptionList)
            quickListAdapter.setOnItemClickListener<AdapterItem> {
                onQuickOptionClicked(this, it)
            }
            horizontalListView.adapter = quickListAdapter
        }
        // Menu changes also refresh the labels and the play option, because both depend on
        // trimRange and playback, which can change while the panel is open.
        listenTo(videoState) { updateTimeLabels(); onMenuChanged(historyState) }
        listenTo(menuState) { updateTimeLabels(); onMenuChanged(historyState) }
    }

    /**
     * The trim range is cleared before the base detach runs, so an edit that was never confirmed
     * is dropped when the panel is left.
     */
    override fun onDetach() {
        videoState.trimRange = null
        super.onDetach()
    }

    override fun onDetached() {
    }

    /**
     * Only the checkable option with id 2 can be checked, and only while the video plays. Every
     * other checkable item is unchecked and redrawn.
     */
    protected open fun onMenuChanged(historyState: HistoryState) {
        for (item in quickOptionList) {
            if (item !is CheckableOptionItem) continue
            item.isChecked = item.id == 2 && videoState.isPlaying
            quickListAdapter.notifyItemChanged(item)
        }
    }

    private var durationLabel: TextView? = null
    private var positionLabel: TextView? = null

    protected open fun createQuickOptionList(): ArrayList<OptionItem> = compositionConfig.trimOptions

    companion object {
        @LayoutRes
        private val layoutId = R.layout.imgly_panel_composition_trim

        /**
         * Id 2 toggles playback. Id 3 copies the edited trim range into the composition settings,
         * then closes the panel, which leads to onDetach clearing the range. Other ids and items
         * that are not OptionItems do nothing.
         */
        private fun onQuickOptionClicked(panel: VideoCompositionTrimToolPanel, item: AdapterItem) {
            when ((item as? OptionItem)?.id ?: -1) {
                2 -> {
                    val videoState = panel.videoState
                    if (videoState.isPlaying) videoState.pause() else videoState.play()
                }
                3 -> {
                    panel.compositionSettings.setTrimRange(panel.videoState.trimRange)
                    panel.menuState.closeToolPanel(false)
                }
            }
        }
    }

    final override fun feature(): Feature {
        return Feature.TRIM
    }
}
