/*
 * Drives the text design tools end to end in a Robolectric photo editor, reading results from the
 * layer list and history state models. Each test first types text through the text tool and
 * accepts it, which creates a selected text design layer and leaves the text options panel open.
 * From there the tests edit the text, change the colour, switch the layout or toggle options. They
 * then check the selected layer, the active panel and the activated state of list items. The
 * `layer` getter must only be read while a text design layer is selected.
 */
package ly.img.android.pesdk.ui.panels

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import feature.Product
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.clickAt
import ly.img.android.pesdk.ui.activity.idle
import ly.img.android.pesdk.ui.activity.itemAt
import ly.img.android.pesdk.ui.activity.menu
import ly.img.android.pesdk.ui.activity.panelView
import ly.img.android.pesdk.ui.activity.startEditor
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextDesignPanelsTest {
    private val editor: EditorActivity = startEditor(SettingsList(Product.PHOTO))
    private val layers = editor.stateHandler.getStateModel(LayerListSettings::class.java)
    private val history = editor.stateHandler.getStateModel(HistoryState::class.java)
    /**
     * Read fresh on each access because selection changes during a test; the cast throws when
     * nothing or a non-text layer is selected.
     */
    private val layer get() = layers.selected as TextDesignLayerSettings
    private fun list(id: Int) = editor.panelView<RecyclerView>(id)
    /**
     * Calls `idle()` after the click so that panel changes and state events are handled before the
     * next assertion.
     */
    private fun accept() = editor.findViewById<View>(R.id.imgly_accept)!!.performClick().also { idle() }

    /** Types the text into the text tool, opened from the main menu or from the options. */
    private fun type(text: String, fromOptions: Boolean = false) {
        // From the main menu the text tool is tool item 1; from the options panel of a selected
        // layer, editing is option item 0.
        if (fromOptions) list(R.id.option_list).clickAt(0) else list(R.id.tool_list).clickAt(1)
        assertTrue(editor.menu.currentPanel is TextDesignToolPanel)
        editor.panelView<EditText>(R.id.imgly_text_design_edit).setText(text)
    }

    @Test
    fun typedTextBecomesALayerThenIsEditedAndRemoved() {
        type("Hello")
        accept()
        assertEquals("Hello", layer.text)
        // A freshly typed layer starts with colour -1 and the plain design.
        assertEquals(-1, layer.color)
        assertEquals("imgly_text_design_plain", layer.textDesign!!.id)
        assertTrue(editor.menu.currentPanel is TextDesignOptionToolPanel)
        val first = layer

        // Re-editing from the options edits the selected layer in place, so `assertSame` checks
        // that the object is the first layer and not a new one.
        type("World", fromOptions = true)
        editor.panelView<EditText>(R.id.imgly_text_design_edit).onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertSame(first, layer)
        assertEquals("World", layer.text)
        assertTrue(editor.menu.currentPanel is TextDesignOptionToolPanel)

        // Deselecting returns to the main menu but keeps the layer in the list.
        layers.setSelected(null)
        idle()
        assertTrue(editor.menu.currentPanel is MenuToolPanel)
        assertEquals(listOf(first), layers.layers)
        layers.setSelected(first)
        idle()
        // Accepting text that is a single space removes the layer instead of keeping blank text.
        type(" ", fromOptions = true)
        accept()
        assertEquals(0, layers.layers.size)
        assertTrue(editor.menu.currentPanel is MenuToolPanel)
    }

    @Test
    fun backDiscardsTheTypedText() {
        type("Lost")
        // Leaving the text tool with back before accepting creates no layer.
        editor.onBackPressed()
        idle()
        assertTrue(editor.menu.currentPanel is MenuToolPanel)
        assertEquals(0, layers.layers.size)
    }

    @Test
    fun colourPanelColoursTheLayerAndUndoTakesItBack() {
        type("Hi")
        accept()
        // Option item 2 opens the colour panel, and item 2 inside that panel gives the colour
        // -1617840 checked below.
        list(R.id.option_list).clickAt(2)
        assertTrue(editor.menu.currentPanel is TextDesignColorToolPanel)
        list(R.id.option_list).clickAt(2)
        val red = -1617840
        assertEquals(red, layer.color)
        // The chosen colour is also written to `UiStateTextDesign`, not only to the layer.
        assertEquals(red, editor.stateHandler.getStateModel(UiStateTextDesign::class.java).color)
        assertTrue(history.canUndo(-2))
        accept()

        val options = list(R.id.option_list)
        // After accepting, option item 2's icon background shows the layer's current colour.
        assertEquals(red, (options.itemAt(2).findViewById<View>(R.id.imgly_item_icon)!!.background as android.graphics.drawable.ColorDrawable).color)
        val quick = list(R.id.quick_option_list)
        // Right after the colour change quick item 0 is activated; clicking it restores -1 and
        // activates item 1, and clicking that reapplies the red.
        assertTrue(quick.itemAt(0).isActivated)
        quick.clickAt(0)
        assertEquals(-1, layer.color)
        assertTrue(quick.itemAt(1).isActivated)
        quick.clickAt(1)
        assertEquals(red, layer.color)
    }

    @Test
    fun optionsInvertCommitAndOpenTheLayoutPanel() {
        type("Hi")
        accept()
        val quick = list(R.id.quick_option_list)
        assertEquals(View.VISIBLE, quick.visibility)
        // Before any edit quick item 3 is activated and item 0 is not.
        assertTrue(quick.itemAt(3).isActivated)
        assertFalse(quick.itemAt(0).isActivated)
        quick.clickAt(2)
        assertTrue(layer.isInvertColor)
        assertTrue(quick.itemAt(2).isActivated)
        // Clicking item 3 activates item 0, and clicking item 0 then turns the inversion off
        // again.
        quick.clickAt(3)
        assertTrue(quick.itemAt(0).isActivated)
        quick.clickAt(0)
        assertFalse(layer.isInvertColor)

        list(R.id.option_list).clickAt(3)
        // Option item 3 is checked through the history state, by the condition `canUndo(0)` holds.
        assertTrue(history.canUndo(0))

        val seed = layer.seed
        list(R.id.option_list).clickAt(1)
        // The layout panel hides the quick option list by making it INVISIBLE, so it still takes
        // up layout space.
        assertTrue(editor.menu.currentPanel is TextDesignLayoutToolPanel)
        assertEquals(View.INVISIBLE, editor.menu.currentPanel.toolView.rootView.findViewById<View>(R.id.quick_option_list)!!.visibility)
        val designs = list(R.id.option_list)
        assertTrue(designs.itemAt(0).isSelected)
        designs.clickAt(1)
        assertEquals("imgly_text_design_bold", layer.textDesign!!.id)
        // Choosing another design also replaces the layer's seed, so the seed read before the
        // click must differ.
        assertNotEquals(seed, layer.seed)
        accept()
        // After leaving the layout panel quick item 0 is activated, and clicking it puts the plain
        // design back.
        assertTrue(list(R.id.quick_option_list).itemAt(0).isActivated)
        list(R.id.quick_option_list).clickAt(0)
        assertEquals("imgly_text_design_plain", layer.textDesign!!.id)
    }
}
