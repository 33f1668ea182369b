/*
 * Adds a lookup by string id to an observable list of PanelItems.
 */
package ly.img.android.pesdk.ui.utils;

import ly.img.android.pesdk.ui.panels.item.PanelItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * A data source of items with string ids.
 */
public class DataSourceIdItemList<T extends PanelItem> extends DataSourceArrayList<T> {
    /**
     * Returns the first item whose id equals the argument, or null; a null argument throws, as
     * equals is called on it.
     */
    public T findById(String id) {
        for (T item : this) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }
}
