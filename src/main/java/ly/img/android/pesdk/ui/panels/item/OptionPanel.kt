package ly.img.android.pesdk.ui.panels.item

/**
 * Helpers for option lists made of groups.
 */
class OptionPanel {
    companion object {
        /**
         * Replaces the content of [dataList] with the items of [groups], group after group.
         */
        @JvmStatic
        fun fillGroups(dataList: MutableList<OptionItem>, groups: List<List<OptionItem>>) {
            dataList.clear()
            groups.forEach { dataList.addAll(it) }
        }
    }
}
