/*
 * Binds a list of AdapterItems to icon-and-label rows in a RecyclerView. setData swaps the backing
 * list, moving the change callback from an old data source list to the new one; onListChanged then
 * rebinds everything. The selected item is matched by identity, and both the old and the new row
 * are rebound when it changes. Clicks pass the row's item to the listener set last, and
 * scrollToItem acts only while the adapter is attached.
 */
package ly.img.android.pesdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.config.ColorConfig;
import ly.img.android.pesdk.ui.panels.item.CheckableOptionItem;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.panels.item.ValueOption;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * Shows a list of items, each as its icon (on its colour, for colours) and name; a selected item and a checked toggle look
 * apart. A click goes to the item click listener. A data source list is followed as it changes.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> implements DataSourceArrayList.Callback {
    public interface ItemClickListener<T> {
        void onItemClick(T item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageSourceView icon;
        final TextView label;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgly_item_icon);
            label = view.findViewById(R.id.imgly_item_label);
        }
    }

    /**
     * Starts empty so getItemCount is 0 before setData; data must not be null, since getItemCount
     * reads its size.
     */
    private List<? extends AdapterItem> data = new ArrayList<>();
    private ItemClickListener<?> listener;
    private AdapterItem selected;
    private RecyclerView recyclerView;

    public void setData(List<? extends AdapterItem> data) {
        // Unhooking the old list first stops its later changes from refreshing this adapter once
        // it shows another list.
        if (this.data instanceof DataSourceArrayList) {
            ((DataSourceArrayList<?>) this.data).removeCallback(this);
        }
        this.data = data;
        if (data instanceof DataSourceArrayList) {
            ((DataSourceArrayList<?>) data).addCallback(this);
        }
        notifyDataSetChanged();
    }

    public <T> void setOnItemClickListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Matches by the list's equals and gives -1 for an absent item, in which case
     * notifyItemChanged and scrollToItem do nothing.
     */
    public int indexOf(AdapterItem item) {
        return data.indexOf(item);
    }

    public AdapterItem getItemAt(int index) {
        // Out-of-range indexes give null instead of throwing: with three items, getItemAt(3) and
        // getItemAt(-1) are both null.
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    public void notifyItemChanged(AdapterItem item) {
        int index = indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void invalidateItems() {
        notifyDataSetChanged();
    }

    public void setSelectedItem(AdapterItem item) {
        AdapterItem previous = selected;
        selected = item;
        if (previous != null) {
            notifyItemChanged(previous);
        }
        if (item != null) {
            notifyItemChanged(item);
        }
    }

    public void scrollToItem(AdapterItem item) {
        int index = indexOf(item);
        if (recyclerView != null && index >= 0) {
            recyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.imgly_list_item, parent, false));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdapterItem item = data.get(position);
        // A name resource of 0 means no name; setting an empty string clears text left over from a
        // recycled row.
        holder.label.setText(item.getNameRes() != 0 ? holder.label.getResources().getString(item.getNameRes()) : "");
        holder.icon.setImageSource(item.getIcon());
        ColorConfig color = item instanceof ColorItem ? ((ColorItem) item).getColor() : null;
        // A ColorItem's colour wins, then a ValueOption's value; anything else gets 0, which
        // clears a background left over from a recycled row.
        holder.icon.setBackgroundColor(color != null ? color.getColor() : item instanceof ValueOption ? ((ValueOption) item).getValue() : 0);
        holder.itemView.setSelected(item == selected);
        holder.itemView.setActivated(item instanceof CheckableOptionItem && ((CheckableOptionItem) item).isChecked());
        // The listener is read at click time, so one set after binding still gets the click. Its
        // type argument must fit the items, since the raw cast skips that check.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                ((ItemClickListener) listener).onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onListChanged(List list) {
        notifyDataSetChanged();
    }
}
