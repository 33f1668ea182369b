/*
 * Holds the sticker tool's UI configuration as parcelable settings: the category and sticker tree,
 * the tool option bar, the quick options shown for a selected sticker, and the color swatches.
 * Each list is a delegated ImglySettings.SettingsValue seeded with defaults, so the base class
 * owns storage and parceling. addPersonalSticker reads the tree through findStickerList, then
 * inserts or replaces one category in it. filterUnsupportedStickers trims the option list after
 * the base class has run its own filtering.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ColorConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPickerItem
import ly.img.android.pesdk.ui.panels.item.ColorPickerOptionItem
import ly.img.android.pesdk.ui.panels.item.IconOptionItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItemBase
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.PanelItem
import ly.img.android.pesdk.ui.panels.item.SpacerItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import ly.img.android.pesdk.ui.panels.item.StickerTypeItem
import ly.img.android.pesdk.ui.panels.item.SwitchItem
import ly.img.android.pesdk.ui.panels.item.ToggleItem
import ly.img.android.pesdk.ui.panels.item.ToggleOptionItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList
import feature.Product

/**
 * Configuration model for sticker
 */
open class UiConfigSticker(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Private backing store for stickerLists. It starts empty, so no categories exist until
     * setStickerLists or addPersonalSticker fills it.
     */
    private val stickerListsValue: DataSourceIdItemList<PanelItem> by ImglySettings.SettingsValue(
        DataSourceIdItemList<PanelItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * All options available for stickers
     *
     * @return configurable data type list
     */
    val optionList: DataSourceArrayList<OptionItem> by ImglySettings.SettingsValue(DataSourceArrayList<OptionItem>().apply {

        // The option bar is populated in the order of these adds, and filterUnsupportedStickers
        // may later drop the entry with id 16.
        add(StickerTypeItem(16))
        add(StickerTypeItem(14))
        add(StickerTypeItem(13))
        add(
            ColorPickerItem(
                15,
                R.string.sticker_color,
                R.drawable.imgly_icon_color
            )
        )
        add(ToggleItem(2, 0))
        add(ToggleItem(1, 0))
        add(StickerTypeItem(12))
        add(StickerTypeItem(10))
        add(StickerTypeItem(11))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * All options available on top of the handler for stickers
     *
     * @return configurable data type list
     */
    val quickOptionList: DataSourceArrayList<OptionItem> by ImglySettings.SettingsValue(DataSourceArrayList<OptionItem>().apply {
        // Quick options keep their insertion order, and the two SpacerItem entries split them into
        // three groups.
        add(IconOptionItem(0, R.string.sticker_add, ImageSource.create(R.drawable.imgly_icon_add)))
        add(IconOptionItem(7, R.string.sticker_delete, ImageSource.create(R.drawable.imgly_icon_delete)))
        add(SpacerItem(1))
        add(IconOptionItem(3, R.string.sticker_flip, ImageSource.create(R.drawable.imgly_icon_horizontal_flip)))
        add(ToggleOptionItem(6, R.string.sticker_to_front, ImageSource.create(R.drawable.imgly_icon_to_front)))
        add(SpacerItem(1))
        // Both switches start in the off state (false).
        add(SwitchItem(9, R.drawable.imgly_icon_first_switch, false))
        add(SwitchItem(8, R.drawable.imgly_icon_second_switch, false))

    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * All color swatches available for sticker coloring.
     *
     * @return configurable colors list
     */
    val stickerColorList: DataSourceArrayList<ColorItem> by ImglySettings.SettingsValue(DataSourceArrayList<ColorItem>().apply {
        // The picker entry comes first, ahead of the fixed swatches, and each swatch pairs a name
        // string with a packed color int.
        add(ColorPickerOptionItem(R.string.color_picker))
        add(ColorItem(R.string.color_transparent, ColorConfig(0)))
        add(ColorItem(R.string.color_white, ColorConfig(-1)))
        add(ColorItem(R.string.color_gray, ColorConfig(-8553091)))
        add(ColorItem(R.string.color_black, ColorConfig(-16777216)))
        add(ColorItem(R.string.color_light_blue, ColorConfig(-10040065)))
        add(ColorItem(R.string.color_blue, ColorConfig(-10057985)))
        add(ColorItem(R.string.color_violet, ColorConfig(-7969025)))
        add(ColorItem(R.string.color_purple, ColorConfig(-4364317)))
        add(ColorItem(R.string.color_pink, ColorConfig(-39477)))
        add(ColorItem(R.string.color_red, ColorConfig(-1617840)))
        add(ColorItem(R.string.color_orange, ColorConfig(-882603)))
        add(ColorItem(R.string.color_gold, ColorConfig(-78746)))
        add(ColorItem(R.string.color_yellow, ColorConfig(-2205)))
        add(ColorItem(R.string.color_lime, ColorConfig(-3408027)))
        add(ColorItem(R.string.color_green, ColorConfig(-6492266)))
        add(ColorItem(R.string.color_aqua, ColorConfig(-11206678)))
    }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * The base class filtering runs first, so both filters apply. removeAll drops every entry with
     * id 16, not only the first one.
     */
    override fun filterUnsupportedStickers() {
        super.filterUnsupportedStickers()
        // Option 16 is only kept for VESDK
        if (getProduct() != Product.VESDK) {
            optionList.removeAll { it.id == 16 }
        }
    }

    /**
     * This override only makes clone public; the copy itself comes from super.clone.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * @param id the category identifier
     * @return PanelItem for the category or null if non is there
     */
    fun findStickerList(id: String) = stickerLists.findById(id)


    /**
     * Returns the same list instance on each call, so callers change the shared settings list
     * rather than a copy.
     */
    val stickerLists: DataSourceIdItemList<PanelItem>
        get() = stickerListsValue

    /**
     * Replaces the list contents through setAll instead of swapping the instance, so the delegated
     * settings value stays in place.
     */
    fun setStickerLists(stickerLists: List<PanelItem>) {
        this.stickerLists.setAll(stickerLists)
    }

    /**
     * Use this method to add a personal sticker.
     * The personal category will be added if needed,
     * further personal stickers will be added to the end of it.
     * An existing personal category is replaced by one that also contains the new sticker.
     *
     * @param sticker The new sticker
     */
    public fun addPersonalSticker(sticker: ImageStickerItem) {
        // A safe cast is used here, so an entry with the personal id that is not a
        // StickerCategoryItem is treated as absent.
        val person = findStickerList("imgly_sticker_category_personal") as? StickerCategoryItem
        val personStickers = if (person == null) {
            ArrayList<PanelItem>(1)
        } else {
            // Copies the existing items so the old category object is left unchanged. The new
            // sticker is always appended at the end.
            ArrayList(person.items)
        }.also {
            it.add(sticker)
        }

        // If a personal category exists, this finds its position. If not, it finds the first entry
        // that is not a sticker item, so the new category goes in front of it. Example: [A, B]
        // with no personal category gives index 0, and the result is [personal, A, B].
        val index = stickerLists.indexOfFirst {
            it !is ImageStickerItemBase && (it.id == "imgly_sticker_category_personal" || person == null)
        }

        // A fresh category is built on every call, and its thumbnail is taken from the sticker
        // just added.
        val personCategory = StickerCategoryItem(
            "imgly_sticker_category_personal",
            R.string.sticker_category_personal,
            sticker.getThumbnailSource(),
            personStickers
        )

        stickerLists.apply {
            when {
                // If no entry matches, for example an empty list or one holding only sticker
                // items, index is -1 and the category is appended.
                index <= -1 -> add(personCategory)
                // When there was no personal category, the new one is inserted. Otherwise the else
                // branch overwrites the old category at the same index.
                person == null -> add(index, personCategory)
                else -> set(index, personCategory)
            }
        }
    }

    companion object {

        /**
         * Necessary Parcelable method without any special functions.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigSticker> =
            object : Parcelable.Creator<UiConfigSticker> {
                // Rebuilds the settings by passing the parcel to the constructor, which hands it
                // on to ImglySettings.
                override fun createFromParcel(source: Parcel): UiConfigSticker {
                    return UiConfigSticker(source)
                }

                // Required by Parcelable.Creator; returns an array of nulls of the requested size.
                override fun newArray(size: Int): Array<UiConfigSticker?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
