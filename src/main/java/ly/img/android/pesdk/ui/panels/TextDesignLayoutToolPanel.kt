/*
 * Shows the configured text designs in a horizontal list and applies a tapped design to the
 * selected text design layer. onAttached loads the list and builds an adapter with a click
 * listener. It then records the selected layer and highlights that layer's current design before
 * binding the adapter to the list view. refresh repeats the record-and-highlight step when the
 * selection is a text design layer. A click resolves the item to an asset, stores the asset id in
 * the UI state, and sets the asset and a new seed on the layer before saving the local state.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import androidx.annotation.Keep

import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.OptionAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import ly.img.android.pesdk.ui.panels.item.TextDesignItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.ViewAnimatorListener

import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

import textdesign.TextDesignAsset

/**
 * This tool panel contains a list of [TextDesignItem] to choose the text design of the selected
 * [TextDesignLayerSettings].
 */
open class TextDesignLayoutToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    private val uiState: UiStateTextDesign = stateHandler[UiStateTextDesign::class]
    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val uiConfig: UiConfigTextDesign = stateHandler[UiConfigTextDesign::class]
    private val assetConfig: AssetConfig = stateHandler[AssetConfig::class]

    /**
     * Assigned only in onAttached; setSelection reads it and would throw if it ran before the
     * panel attaches.
     */
    private lateinit var textDesignList: DataSourceIdItemList<TextDesignItem>
    private var adapter: OptionAdapter? = null

    private var listView: HorizontalListView? = null

    /**
     * Set on attach and refresh only when the selected layer is a text design layer, and never
     * cleared here, so otherwise it keeps the value it already had.
     */
    private var currentSettings: TextDesignLayerSettings? = null

    override fun getHistorySettings(): Array<Class<LayerListSettings>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        textDesignList = uiConfig.getTextDesignList()
        listView = panelView.findViewById<HorizontalListView?>(R.id.option_list)

        adapter = OptionAdapter().apply {
            setData(textDesignList)
            setOnItemClickListener(TextDesignClickListener())
        }

        if (layerListSettings.getSelected() is TextDesignLayerSettings) {
            currentSettings = layerListSettings.getSelected() as TextDesignLayerSettings
        }
        setSelection()

        listView?.adapter = adapter
    }

    private fun findTextDesignSettings(): TextDesignLayerSettings? {
        val settings = layerListSettings.getSelected()
        if (settings is TextDesignLayerSettings) {
            return settings
        } else {
            return null
        }
    }

    inner class TextDesignClickListener : OptionAdapter.ItemClickListener<TextDesignItem> {
        override fun onItemClick(item: TextDesignItem?) {
            // Re-reads the selection on each click instead of using currentSettings, so the design
            // goes to the layer selected at click time. A click does nothing when no text design
            // layer is selected or the item is null.
            val settings = findTextDesignSettings() ?: return
            item ?: return

            // A null result from getData ends the click without changing anything.
            item.getData(assetConfig.getAssetMap(TextDesignAsset::class.java))?.let { asset ->
                uiState.setTextDesignId(asset.id)

                settings.setTextDesign(asset)
                // Nanosecond time gives each application a fresh seed, so tapping the same design
                // again still sets a new seed.
                settings.setSeed(System.nanoTime())

                saveLocalState()
            }
        }
    }

    override fun refresh() {
        // When the selection is not a text design layer, currentSettings and the highlighted item
        // are left unchanged.
        if (layerListSettings.getSelected() is TextDesignLayerSettings) {
            currentSettings = layerListSettings.getSelected() as TextDesignLayerSettings
            setSelection()
        }
    }

    protected fun setSelection() {
        val textDesignList = textDesignList
        // Matches by idWithoutVersion. If the layer has no design or no list item has that id,
        // nothing is selected or centered and the local state is not saved.
        currentSettings?.getTextDesign()?.idWithoutVersion?.let { identifier ->
            textDesignList.findById(identifier)?.let { item ->
                adapter?.setSelectedItem(item)
                listView?.centerOnItem(item)
                saveLocalState()
            }
        }
    }

    override fun createShowAnimator(panelView: View): Animator {
        val listView = listView

        return AnimatorSet().apply {
            // Without a list view the set holds no child animations, only the duration.
            if (listView != null) {
                // The list fades in while rising from one list height below its resting place; for
                // example, a 200 px tall list starts at translationY 200.
                playTogether(
                    ObjectAnimator.ofFloat(listView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(listView, "translationY", listView.height.toFloat(), 0f)
                )
                addListener(ViewAnimatorListener(listView))
            }
            duration = 300L
        }
    }

    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, (listView?.height
                    ?: panelView.height).toFloat())
            )
            addListener(ViewAnimatorListener(panelView))
            duration = 300L
        }
    }

    override fun getLayoutResource(): Int = layoutResId

    /**
     * Does not call super and leaves currentSettings, adapter and listView as they are.
     */
    override fun onDetached() {

    }

    companion object {
        private val layoutResId = R.layout.imgly_panel_list
    }
}
