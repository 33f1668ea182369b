/*
 * Fills a one-row list with the subclass's colours and keeps the list in step with the subclass's
 * colour value. AbstractToolPanel.attach calls preAttach, which builds the OptionAdapter, before
 * onAttached, which selects the entry matching getColor(), so the adapter exists by then. A click
 * writes the entry's colour through setColor and moves the selection. The panel fades in and out
 * over 300 ms, and the adapter is dropped once the view has left its container.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.OptionAdapter;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.ViewAnimatorListener;

/**
 * A panel showing a list of colours; the current colour is selected, a click sets the colour.
 */
public abstract class ColorOptionToolPanel extends AbstractToolPanel implements OptionAdapter.ItemClickListener<ColorItem> {
    private OptionAdapter adapter;

    public ColorOptionToolPanel(StateHandler stateHandler) {
        super(stateHandler);
    }

    protected abstract ArrayList<ColorItem> getColorList();

    protected abstract int getColor();

    protected abstract void setColor(int color);

    @Override
    protected int getLayoutResource() {
        return R.layout.imgly_panel_list;
    }

    @Override
    protected void preAttach(Context context, View view) {
        adapter = new OptionAdapter();
        adapter.setData(getColorList());
        adapter.setOnItemClickListener(this);
        ((HorizontalListView) view.findViewById(R.id.option_list)).setAdapter(adapter);
    }

    @Override
    protected void onAttached(Context context, View view) {
        // getColorList is called again here. Entries without a ColorConfig, such as
        // ColorPickerOptionItem, are passed over, and every entry whose colour equals getColor()
        // goes to setSelectedItem in list order.
        for (ColorItem item : getColorList()) {
            if (item.getColor() != null && item.getColor().getColor() == getColor()) {
                adapter.setSelectedItem(item);
            }
        }
    }

    @Override
    public void onItemClick(ColorItem item) {
        // An entry with no ColorConfig changes neither the colour nor the selection.
        if (item.getColor() != null) {
            setColor(item.getColor().getColor());
            adapter.setSelectedItem(item);
        }
    }

    @Override
    protected Animator createShowAnimator(View view) {
        Animator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300);
        animator.addListener(new ViewAnimatorListener(view));
        return animator;
    }

    @Override
    protected Animator createExitAnimator(View view) {
        // AbstractToolPanel.detach removes the view when this animation ends; an instant detach
        // skips it.
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(300);
    }

    @Override
    protected void onDetached() {
        adapter = null;
    }
}
