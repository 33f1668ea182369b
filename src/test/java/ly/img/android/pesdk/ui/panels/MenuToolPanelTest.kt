/*
 * Drives the editor's main menu through the activity, as a user would. The tests check which tools
 * it lists, how the canvas action buttons change their settings and show their state, and when the
 * option list is shown. They also check which tool ids open a panel, and how history levels undo
 * and redo. Each test builds a settings list, applies a configuration, and starts the editor with
 * startEditor. Views are read through panelView, itemAt and clickAt, which idle the main looper
 * after each step.
 */
package ly.img.android.pesdk.ui.panels

import feature.Product
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.clickAt
import ly.img.android.pesdk.ui.activity.itemAt
import ly.img.android.pesdk.ui.activity.menu
import ly.img.android.pesdk.ui.activity.panelView
import ly.img.android.pesdk.ui.activity.startEditor
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.sdk.config.Configuration
import ly.img.android.sdk.config.MainCanvasAction
import ly.img.android.sdk.config.Tool
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuToolPanelTest {
    /**
     * Reads every row's label in adapter order; each row is laid out through itemAt before its
     * text is taken.
     */
    private fun labels(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { list.itemAt(it).findViewById<TextView>(R.id.imgly_item_label)!!.text.toString() }

    @Test
    fun editorStartsWithTheMainMenuShowingTheConfiguredTools() {
        val settingsList = SettingsList(Product.VESDK)
        // The repeated tool is kept: the list shows one row for each configured entry, in the
        // given order.
        Configuration().apply { tools = arrayOf(Tool.TEXTDESIGN, Tool.TRIM, Tool.TEXTDESIGN) }.applyOn(settingsList)
        val editor = startEditor(settingsList)
        assertTrue(editor.menu.currentPanel is MenuToolPanel)
        assertEquals(listOf("Text design", "Trim", "Text design"), labels(editor.panelView(R.id.tool_list)))
    }

    @Test
    fun optionsActOnTheirModelsAndFollowTheirState() {
        val settingsList = SettingsList(Product.VESDK)
        Configuration().apply {
            // The options take positions 0 to 4 in this configured order, and the clicks below
            // rely on it.
            mainCanvasActions = arrayOf(MainCanvasAction.REMOVE_BACKGROUND, MainCanvasAction.SOUND_ON_OFF, MainCanvasAction.PLAY_PAUSE, MainCanvasAction.UNDO, MainCanvasAction.REDO)
        }.applyOn(settingsList)
        val editor = startEditor(settingsList)
        val options = editor.panelView<RecyclerView>(R.id.option_list)
        val removal = settingsList.getSettingsModel(BackgroundRemovalSettings::class.java)
        val handler = editor.stateHandler

        // The change to background removal goes into history, so undo (3) becomes active and redo
        // (4) does not.
        options.clickAt(0)
        assertTrue(removal.isEnabled)
        assertTrue(options.itemAt(0).isActivated)
        assertTrue(options.itemAt(3).isActivated)
        assertFalse(options.itemAt(4).isActivated)

        // Undo turns removal off again and activates redo; redo at 4 then turns it back on.
        options.clickAt(3)
        assertFalse(removal.isEnabled)
        assertFalse(options.itemAt(0).isActivated)
        assertTrue(options.itemAt(4).isActivated)
        options.clickAt(4)
        assertTrue(removal.isEnabled)

        // Option 1 makes TrimSettings active and option 2 starts playback; a second click on 2
        // deactivates it.
        options.clickAt(1)
        assertTrue(handler.getStateModel(TrimSettings::class.java).isActive)
        assertTrue(options.itemAt(1).isActivated)
        options.clickAt(2)
        assertTrue(handler.getStateModel(VideoState::class.java).isPlaying)
        options.clickAt(2)
        assertFalse(options.itemAt(2).isActivated)
    }

    @Test
    fun optionListShowsOnlyWhileTheMainMenuIsCurrent() {
        val settingsList = SettingsList(Product.PHOTO)
        // With PHOTO and two actions, the option list has two items.
        Configuration().apply { mainCanvasActions = arrayOf(MainCanvasAction.REMOVE_BACKGROUND, MainCanvasAction.UNDO) }.applyOn(settingsList)
        val editor = startEditor(settingsList)
        val options = editor.panelView<RecyclerView>(R.id.option_list)
        assertEquals(2, options.adapter!!.itemCount)

        // While another panel is current, the option list is invisible and its adapter holds one
        // item; going back restores both.
        editor.menu.showMenu("imgly_tool_sticker_selection")
        assertEquals(View.INVISIBLE, options.visibility)
        assertEquals(1, options.adapter!!.itemCount)
        editor.onBackPressed()
        assertEquals(View.VISIBLE, options.visibility)
        assertEquals(2, options.adapter!!.itemCount)
    }

    @Test
    fun toolsOpenOnlyWithTheirPanelAndFeature() {
        val editor = startEditor(SettingsList(Product.PHOTO))
        val main = editor.menu.currentPanel
        // Neither id leaves a panel open: after closing, the main panel is still current and the
        // main tool id is selected.
        editor.menu.showMenu("imgly_tool_composition")
        editor.menu.showMenu("imgly_tool_brush")
        editor.menu.closeToolPanel(false)
        assertSame(main, editor.menu.currentPanel)
        assertEquals(UiStateMenu.MAIN_TOOL_ID, editor.menu.selectedToolId)
    }

    @Test
    fun historyLevelsUndoRedoAndDropTheRedoTailApart() {
        val editor = startEditor(SettingsList(Product.PHOTO))
        val history = editor.stateHandler.getStateModel(HistoryState::class.java)
        val trim = editor.stateHandler.getStateModel(TrimSettings::class.java)
        val settings = arrayOf<Class<*>>(TrimSettings::class.java, LayerListSettings::class.java)
        // Level 1 snapshots these two settings; startLevel records the state where undo ends.
        history.startLevel(1, settings)
        trim.trimStart = 5
        history.saveState(1, settings)
        // The assertions below show that this save adds no undo step: two undos from the third
        // save reach the start, with trimStart 0, and nothing is left to undo.
        editor.stateHandler.getStateModel(LayerListSettings::class.java).selected = null
        history.saveState(1, settings)
        trim.trimStart = 7
        history.saveState(1, settings)

        history.undo(1)
        history.undo(1)
        assertEquals(0L, trim.trimStart)
        assertFalse(history.canUndo(1))
        // Redo goes back to trimStart 5 and leaves more redo; level 0 recorded nothing, so it
        // cannot undo.
        history.redo(1)
        assertEquals(5L, trim.trimStart)
        assertTrue(history.canRedo(1))
        assertFalse(history.canUndo(0))
        // Saving after an undo drops the redo tail; undoing that save returns to trimStart 5 with
        // isActive false.
        trim.isActive = true
        history.saveState(1, settings)
        assertFalse(history.canRedo(1))
        history.undo(1)
        assertEquals(5L, trim.trimStart)
        assertFalse(trim.isActive)
    }
}
