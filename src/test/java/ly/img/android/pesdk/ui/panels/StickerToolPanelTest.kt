/*
 * Tests the sticker tool from end to end in the editor. One settings list registers two sticker
 * assets and gives the tool two categories: a fixed one with four kinds of entry, and a custom one
 * shown by a caller's fragment. The tests choose stickers from the list, apply stickers through
 * the caller's fragment and metadata dialog, and pick an image through a content provider that
 * gives a MIME type by the address's ending. They then check the layer list, the selection, the
 * current panel and the toasts.
 */
package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import customsticker.CustomStickerFragment
import feature.Product
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.StickerAsset
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.CanvasSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.clickAt
import ly.img.android.pesdk.ui.activity.idle
import ly.img.android.pesdk.ui.activity.menu
import ly.img.android.pesdk.ui.activity.panelView
import ly.img.android.pesdk.ui.activity.startEditor
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.panels.item.CustomStickerCategoryItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItemBase
import ly.img.android.pesdk.ui.panels.item.MetadataStickerItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import metadata.MetadataFragment
import metadata.MetadataListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A caller's custom sticker category. */
class OwnStickers : CustomStickerFragment() {
    /**
     * Passes the image to the listener the fragment was given, as the caller's own interface would
     * after a choice.
     */
    fun choose(image: ImageSource) = listener.onImageSelected(image)
}

/** A caller's metadata dialog. */
class StickerMetadata : DialogFragment(), MetadataFragment {
    /**
     * The editor sets this through setListener; reading it earlier throws, since it is lateinit.
     */
    lateinit var target: MetadataListener
    override fun setListener(listener: MetadataListener) { target = listener }
}

/** Reports .png addresses as images. */
class Pictures : ContentProvider() {
    override fun onCreate() = true
    /**
     * Only the type matters here: addresses ending in .png are images and any other address is a
     * video, which the editor refuses.
     */
    override fun getType(uri: Uri) = if (uri.path!!.endsWith(".png")) "image/png" else "video/mp4"
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class StickerToolPanelTest {
    /**
     * The two assets differ in option mode; a later test shows that choosing blue on a tinted
     * layer resets both of its colours to 0.
     */
    private val red = StickerAsset("red", ImageSource.create(R.drawable.imgly_icon_add), StickerAsset.OptionMode.TINT)
    private val blue = StickerAsset("blue", ImageSource.create(R.drawable.imgly_icon_delete), StickerAsset.OptionMode.NO_OPTIONS)
    /**
     * JUnit makes a new instance for each test, so changes such as an active canvas do not carry
     * into other tests.
     */
    private val settingsList = SettingsList(Product.PHOTO).apply {
        getSettingsModel(AssetConfig::class.java).apply { addAsset(red); addAsset(blue) }
        // Category 0 is shapes and category 1 is own. In shapes, 0 is red, 1 is blue, 2 is a
        // metadata entry for blue with the caller's dialog, and 3 is an add entry that starts an
        // image picker.
        getSettingsModel(UiConfigSticker::class.java).setStickerLists(listOf(
            StickerCategoryItem("shapes", R.string.sticker_add, null, listOf(
                ImageStickerItem.fromAsset(red), ImageStickerItem.fromAsset(blue),
                MetadataStickerItem("blue", 0, null, StickerMetadata::class.java),
                ImageStickerItemBase("add", R.string.sticker_add, null))),
            CustomStickerCategoryItem("own", R.string.sticker_add, null, OwnStickers::class.java)))
    }
    private val layers = settingsList.getSettingsModel(LayerListSettings::class.java)

    /** Opens the sticker tool from the main menu and chooses a category; returns the sticker list. */
    private fun EditorActivity.openStickers(category: Int = 0): RecyclerView {
        // Position 0 of the tool list opens the sticker tool, whose option list holds the
        // categories.
        panelView<RecyclerView>(R.id.tool_list).clickAt(0)
        panelView<RecyclerView>(R.id.option_list).clickAt(category)
        return panelView(R.id.sticker_item_list)
    }

    /**
     * Reads a layer's value by name from its saved state.
     */
    private fun AbsLayerSettings.value(name: String) = saveState()[name]

    @Test
    fun aChosenStickerBecomesTheSelectedLayerAndUndoTakesItAway() {
        val editor = startEditor(settingsList)
        editor.panelView<RecyclerView>(R.id.tool_list).clickAt(0)
        assertEquals(2, editor.panelView<RecyclerView>(R.id.option_list).adapter!!.itemCount)
        editor.panelView<RecyclerView>(R.id.option_list).clickAt(0)
        val stickers = editor.panelView<RecyclerView>(R.id.sticker_item_list)
        assertEquals(4, stickers.adapter!!.itemCount)

        // With the canvas inactive, choosing a sticker adds a layer, selects it and returns to the
        // main menu, where clicking option 0 removes the layer again.
        stickers.clickAt(0)
        assertSame(red, layers.layers.single().value("stickerAsset"))
        assertSame(layers.layers[0], layers.selected)
        assertTrue(editor.menu.currentPanel is MenuToolPanel)
        editor.panelView<RecyclerView>(R.id.option_list).clickAt(0)
        assertTrue(layers.layers.isEmpty())
    }

    @Test
    fun onAnActiveCanvasAStickerIsOnlyAddedAndASelectedStickerLayerGetsTheNextSticker() {
        // With the canvas active, each choice only adds a layer: nothing is selected and the
        // sticker panel stays open.
        settingsList.getSettingsModel(CanvasSettings::class.java).isActive = true
        val editor = startEditor(settingsList)
        editor.openStickers().apply { clickAt(0); clickAt(1) }
        assertEquals(listOf(red, blue), layers.layers.map { it.value("stickerAsset") })
        assertNull(layers.selected)
        assertTrue(editor.menu.currentPanel is StickerToolPanel)
        editor.menu.closeToolPanel(false)
        idle()

        val layer = layers.layers[0] as ImageStickerLayerSettings
        // With tint 5 and ink 6 set, choosing red again keeps tint 5. Blue, with no options, then
        // replaces the asset and sets both colours to 0 without adding a layer.
        layer.setTintColor(5)
        layer.setInkColor(6)
        layers.selected = layer
        val stickers = editor.openStickers()
        stickers.clickAt(0)
        assertEquals(5, layer.value("tintColor"))
        stickers.clickAt(1)
        assertEquals(listOf(blue, 0, 0), listOf("stickerAsset", "tintColor", "inkColor").map { layer.value(it) })
        assertEquals(2, layers.layers.size)
    }

    @Test
    fun theCallersFragmentAndDialogApplyStickers() {
        val editor = startEditor(settingsList)
        editor.openStickers(1)
        // The editor adds the caller's fragment under a fixed prefix followed by the category id.
        val fragment = editor.supportFragmentManager.findFragmentByTag("CUSTOM_STICKERS_FRAGMENT_TAG" + "own") as OwnStickers
        val image = ImageSource.create(R.drawable.imgly_icon_color)
        // The chosen image becomes the asset of the selected layer, and the main menu returns.
        fragment.choose(image)
        idle()
        assertSame(image, (layers.selected.value("stickerAsset") as StickerAsset).imageSource)
        assertTrue(editor.menu.currentPanel is MenuToolPanel)

        // With nothing selected, the metadata entry adds a second layer instead of changing the
        // first.
        layers.selected = null
        editor.openStickers().clickAt(2)
        val dialog = editor.supportFragmentManager.findFragmentByTag("CUSTOM_METADATA_FRAGMENT_TAG") as StickerMetadata
        assertTrue(dialog.dialog!!.isShowing)
        // Blue goes through the listener the editor gave the dialog and ends up on the selected
        // layer.
        dialog.target.applyStickerConfig(blue)
        idle()
        assertSame(blue, layers.selected.value("stickerAsset"))
        assertEquals(2, layers.layers.size)
    }

    @Test
    fun thePersonalEntryTurnsAPickedImageIntoAStickerLayer() {
        Robolectric.setupContentProvider(Pictures::class.java, "pictures")
        val editor = startEditor(settingsList)
        val stickers = editor.openStickers()
        // Entry 3 must start a picker with ACTION_PICK; the result is delivered straight back, as
        // if the address had been chosen.
        fun pick(address: String) {
            stickers.clickAt(3)
            val picker = shadowOf(editor).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_PICK, picker.action)
            shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse(address)))
            idle()
        }
        pick("content://pictures/clip.mp4")
        assertEquals(editor.getString(R.string.imgly_not_an_image), ShadowToast.getTextOfLatestToast())
        pick("content://pictures/me.png")
        val sticker = layers.selected.value("stickerAsset") as StickerAsset
        assertEquals(Uri.parse("content://pictures/me.png"), sticker.imageSource.uri)
        // The new asset is registered under its id, and the personal category is created holding
        // only that asset.
        assertSame(sticker, settingsList.getSettingsModel(AssetConfig::class.java).getAssetById(StickerAsset::class.java, sticker.id))
        val personal = settingsList.getSettingsModel(UiConfigSticker::class.java).findStickerList("imgly_sticker_category_personal")
        assertEquals(sticker.id, (personal as StickerCategoryItem).items.single().id)

        // With activity checks on, the picker intent resolves to no activity, so the editor shows
        // the no-picker toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // The personal category now comes before the first category, so position 1 is shapes again
        // and 3 is its add entry.
        editor.openStickers(1).clickAt(3)
        assertEquals(editor.getString(R.string.imgly_no_picker_found), ShadowToast.getTextOfLatestToast())
    }
}
