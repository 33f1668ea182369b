/*
 * Checks the sticker UI configuration on its own: the default option, quick option and colour
 * lists, where a personal sticker category is inserted and how it grows, how the product changes
 * the option list, and that a parcel round trip keeps the lists and options. Stickers and
 * categories are built with helpers, and ids() gives the order of the top-level lists.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import feature.Product
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.panels.item.ColorPickerOptionItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.PanelItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiConfigStickerTest {
    private val icon = ImageSource.create(1)
    private fun sticker(id: String) = ImageStickerItem(id, 0, ImageSource.create(id.length))
    private fun category(id: String, vararg items: PanelItem) = StickerCategoryItem(id, 0, icon, items.toList())
    private fun ids(config: UiConfigSticker) = config.stickerLists.map { it.id }

    @Test
    fun personalStickerCategoryIsCreatedThenExtended() {
        val config = SettingsList(Product.VESDK).getSettingsModel(UiConfigSticker::class.java)
        assertEquals(listOf(16, 14, 13, 15, 2, 1, 12, 10, 11), config.optionList.map(OptionItem::getId))
        assertEquals(8, config.quickOptionList.size)
        assertTrue(config.stickerColorList[0] is ColorPickerOptionItem)
        assertEquals(-1, config.stickerColorList[2].color.color)

        val lonely = sticker("lonely")
        // A lone sticker comes before the categories; the personal category goes after it and
        // ahead of the first category.
        config.setStickerLists(listOf(lonely, category("animals"), category("food")))
        val first = sticker("a")
        config.addPersonalSticker(first)
        assertEquals(listOf("lonely", "imgly_sticker_category_personal", "animals", "food"), ids(config))
        val second = sticker("bb")
        // A second personal sticker joins the existing personal category instead of making
        // another, so the count stays at four.
        config.addPersonalSticker(second)
        assertEquals(4, config.stickerLists.size)
        val personal = config.findStickerList("imgly_sticker_category_personal") as StickerCategoryItem
        assertEquals(listOf(first, second), personal.items)
        // The category's icon follows the latest sticker added.
        assertSame(second.thumbnailSource, personal.icon)
        assertNull(config.findStickerList("none"))
    }

    @Test
    fun personalCategoryIsAppendedWhenNoCategoryMatches() {
        // This one is built directly, without a settings list; with no category to precede, the
        // personal category goes to the end.
        val config = UiConfigSticker()
        config.setStickerLists(listOf(sticker("lonely")))
        config.addPersonalSticker(sticker("a"))
        assertEquals(listOf("lonely", "imgly_sticker_category_personal"), ids(config))
    }

    @Test
    fun photoProductDropsOption16() {
        val config = SettingsList(Product.PHOTO).getSettingsModel(UiConfigSticker::class.java)
        assertEquals(listOf(14, 13, 15, 2, 1, 12, 10, 11), config.optionList.map(OptionItem::getId))
    }

    @Test
    fun survivesParcelRoundTrip() {
        val config = UiConfigSticker()
        config.setStickerLists(listOf(category("animals", sticker("cat"))))
        // Removing the first option makes the list differ from the default, so the later
        // comparison shows that the edited list itself was written and read back.
        config.optionList.removeAt(0)
        val parcel = Parcel.obtain()
        config.writeToParcel(parcel, 0)
        // Writing left the position at the end of the parcel, so it is reset before reading.
        parcel.setDataPosition(0)
        val copy = UiConfigSticker.CREATOR.createFromParcel(parcel)
        assertEquals(listOf("cat"), (copy.findStickerList("animals") as StickerCategoryItem).items.map { it.id })
        assertEquals(config.optionList.map(OptionItem::getId), copy.optionList.map(OptionItem::getId))
        assertEquals(17, copy.stickerColorList.size)
    }
}
