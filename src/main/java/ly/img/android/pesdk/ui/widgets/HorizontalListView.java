/*
 * A RecyclerView fixed to one horizontal, non-reversed row that can scroll an OptionAdapter's item
 * into view.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.OptionAdapter;

/**
 * A list laid out in one row.
 */
public class HorizontalListView extends RecyclerView {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Scrolls the item of this list's option adapter into view.
     */
    public void centerOnItem(AdapterItem item) {
        if (getAdapter() instanceof OptionAdapter) {
            int index = ((OptionAdapter) getAdapter()).indexOf(item);
            // indexOf gives a negative index for an item not in the adapter, which leaves the
            // scroll alone. scrollToPosition only brings the item into view and does not center
            // it.
            if (index >= 0) {
                scrollToPosition(index);
            }
        }
    }
}
