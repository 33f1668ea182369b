/*
 * Lets the user pick a color for the text design layer that is selected when the panel attaches,
 * with the choices taken from the text design UI config. preAttach captures the selected layer,
 * getColor and setColor read and write it, and onDetached drops the reference. Color reads and
 * writes therefore reach a layer only between attach and detach. Each color change goes to the UI
 * state and to the captured layer before the local state is saved.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import ly.img.android.pesdk.ui.panels.item.ColorItem

/**
 * This tool panel is used to choose and or change the color of the currently selected
 * [TextDesignLayerSettings].
 */
@Keep
open class TextDesignColorToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val textDesignConfig: UiConfigTextDesign = stateHandler[UiConfigTextDesign::class]
    private val textDesignUiState: UiStateTextDesign = stateHandler[UiStateTextDesign::class]

    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun getHistoryLevel(): Int {
        return -2
    }

    private var currentTextDesignLayerSettings: TextDesignLayerSettings? = null

    override fun onDetached() {
        super.onDetached()
        currentTextDesignLayerSettings = null
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)

        // The safe cast leaves the field null when nothing is selected or the selected layer is of
        // another type. In that case getColor returns 0 and setColor changes only the UI state.
        currentTextDesignLayerSettings = layerListSettings.getSelected() as? TextDesignLayerSettings
    }

    override fun getColorList(): ArrayList<ColorItem> {
        return textDesignConfig.getColorList()
    }

    override fun getColor(): Int {
        return currentTextDesignLayerSettings?.getColor() ?: 0
    }

    override fun setColor(color: Int) {
        // The UI state is written first, whether or not a layer was captured.
        textDesignUiState.setColor(color)
        currentTextDesignLayerSettings?.setColor(color)
        saveLocalState()
    }

    companion object {
        const val TOOL_ID = "imgly_tool_text_design_color"
    }
}
