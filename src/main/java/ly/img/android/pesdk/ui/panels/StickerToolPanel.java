/*
 * Runs the sticker tool: a category list on top, and below it either a sticker grid or a fragment
 * with a custom sticker source. A tap on a category fills the grid or shows that fragment. A tap
 * on a sticker goes through handleStickerItem, or through a metadata dialog first, and ends in
 * applyStickerConfig. The pendingSelection flag lets only one sticker tap run at a time. Stickers
 * from the image picker or a custom fragment are added to AssetConfig and then applied on the main
 * thread. applyStickerConfig replaces the asset of the image sticker layer that was selected at
 * attach time, or adds a new layer when there was none.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import appcore.AppContext;
import appcore.MediaType;

import customsticker.CustomStickerFragment;
import customsticker.CustomStickerListener;

import java.util.List;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.StickerAsset;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.OptionAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateSticker;
import ly.img.android.pesdk.ui.panels.item.CustomStickerCategoryItem;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItemBase;
import ly.img.android.pesdk.ui.panels.item.MetadataStickerItem;
import ly.img.android.pesdk.ui.panels.item.PanelItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.ViewAnimatorListener;

import metadata.MetadataFragment;
import metadata.MetadataListener;

import viewhelpers.IntentHelper;

/**
 * Listens to taps in both adapters, to changes in the category list, to custom sticker fragments
 * and to metadata dialogs, and routes each of them to the layer settings.
 */
public class StickerToolPanel extends AbstractToolPanel implements OptionAdapter.ItemClickListener<PanelItem>, DataSourceArrayList.Callback, CustomStickerListener, MetadataListener {
    /**
     * Static, so every panel instance shares it. onAttached narrows its data and type to images,
     * and openImagePicker starts a copy of it, not the shared object.
     */
    public static Intent pickImageIntent = IntentHelper.createPickIntent(false);
    private static final int layoutResId = R.layout.imgly_panel_tool_sticker;
    private DraggableExpandView expandView;
    private FragmentContainerView fragmentContainer;
    /**
     * Captured once in onAttached. When it is non-null, applyStickerConfig changes this existing
     * layer instead of adding a new one.
     */
    private ImageStickerLayerSettings imageStickerSettings;
    /**
     * Set when a sticker click starts being handled. It is cleared in applyStickerConfig, by the
     * metadata dialog's observer, when that dialog can't be created, and in onDetached.
     */
    private boolean pendingSelection = false;
    private UiConfigSticker uiConfig;
    private RecyclerView itemRecycler;
    private HorizontalListView categoryList;
    private UiStateSticker uiState;
    private OptionAdapter stickerListAdapter;
    private OptionAdapter subItemAdapter;
    private AssetConfig assetConfig;
    private LayerListSettings layerListSettings;

    @Keep
    public StickerToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
        layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
        uiConfig = stateHandler.getSettingsModel(UiConfigSticker.class);
        uiState = stateHandler.getStateModel(UiStateSticker.class);
    }

    /**
     * Returns the selected layer only if it is an image sticker. Any other layer type, or no
     * selection, gives null.
     */
    private ImageStickerLayerSettings findSelectedImageSticker() {
        AbsLayerSettings layer = layerListSettings.getSelected();
        if (layer instanceof ImageStickerLayerSettings) {
            return (ImageStickerLayerSettings) layer;
        }
        return null;
    }

    /**
     * Acts only when the changed index is the selected category. For example, with category 3
     * selected, a change at 3 re-selects and scrolls to it, and a change at 4 does nothing.
     */
    private void refreshItemAt(int index) {
        if (uiState.getSelectedCategoryIndex() == index) {
            stickerListAdapter.setSelectedItem(stickerListAdapter.getItemAt(index));
            stickerListAdapter.scrollToItem(stickerListAdapter.getItemAt(index));
        }
    }

    /**
     * The end of the range is exclusive. With category 3 selected, the range 2..5 refreshes it and
     * the range 0..3 does not.
     */
    private void refreshItemsInRange(int start, int end) {
        if (uiState.getSelectedCategoryIndex() >= start && uiState.getSelectedCategoryIndex() < end) {
            stickerListAdapter.setSelectedItem(stickerListAdapter.getItemAt(uiState.getSelectedCategoryIndex()));
            stickerListAdapter.scrollToItem(stickerListAdapter.getItemAt(uiState.getSelectedCategoryIndex()));
        }
    }

    private void collapseExpandView() {
        expandView.collapse();
    }

    private void collapseExpandViewLater() {
        expandView.collapse();
    }

    /**
     * Called back with the picker result. Any result code other than RESULT_OK is ignored.
     */
    private void onImagePicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only content recognized as IMAGE becomes a sticker; anything else shows the
            // not-an-image toast.
            MediaType mediaType = MediaType.fromUri(data.getData());
            if (mediaType == MediaType.IMAGE) {
                StickerAsset sticker = StickerAsset.fromUri(data.getData());
                StateHandler stateHandler = getStateHandler();
                stateHandler.getModel(AssetConfig.class).addAsset(sticker);
                // Adds the sticker to the personal sticker list as well, so it appears as an item
                // in later category views.
                stateHandler.getModel(UiConfigSticker.class).addPersonalSticker(ImageStickerItem.fromAsset(sticker));
                // The apply step goes through ThreadUtils.runOnMainThread, so the layer is created
                // on the main thread.
                ThreadUtils.runOnMainThread(new StickerApplyTask(this, sticker));
                return;
            }
            Toast.makeText(AppContext.getContext(), R.string.imgly_not_an_image, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves the item's asset through AssetConfig's sticker map. Items that carry metadata open
     * a dialog before anything is applied; all other items are applied at once.
     */
    private void handleStickerItem(ImageStickerItem item) {
        StickerAsset sticker = item.getAsset(assetConfig.getAssetMap(StickerAsset.class));
        if (item instanceof MetadataStickerItem) {
            Class fragmentClass = ((MetadataStickerItem) item).getMetadataFragmentClass();
            try {
                // The dialog class comes from the item and is created by reflection. It must be
                // both a DialogFragment and a MetadataFragment, or the cast fails and the catch
                // block runs.
                DialogFragment metadataFragment = (DialogFragment) fragmentClass.newInstance();
                ((MetadataFragment) metadataFragment).setListener(this);
                // Stores the chosen asset in the UI state before the dialog opens.
                uiState.setSelectedAsset(sticker);
                metadataFragment.show(getSupportFragmentManager(), "CUSTOM_METADATA_FRAGMENT_TAG");
                // However the dialog ends, its destruction clears pendingSelection, so sticker
                // taps work again.
                metadataFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onDestroy(LifecycleOwner owner) {
                        pendingSelection = false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Without this reset, a failed dialog would leave pendingSelection set and block
                // every later sticker tap.
                pendingSelection = false;
            }
        } else {
            applyStickerConfig(sticker);
        }
    }

    /**
     * Runs before onDetach removes the fragments, so each custom sticker fragment hears about the
     * detach while it is still attached.
     */
    private void notifyStickerFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CustomStickerFragment) {
                ((CustomStickerFragment) fragment).onToolPanelDetached();
            }
        }
    }

    /**
     * Removes every fragment whose tag contains the custom sticker prefix, except keepFragment;
     * passing null removes them all. The transaction is created only when the first match is found
     * and is committed only if something was removed.
     */
    private void removeOtherStickerFragments(Fragment keepFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = null;
        List<Fragment> fragments = fm.getFragments();

        for (Fragment fragment : fragments) {
            if (fragment != keepFragment && fragment.getTag() != null &&
                    fragment.getTag().contains("CUSTOM_STICKERS_FRAGMENT_TAG")) {
                if (transaction == null) {
                    transaction = fm.beginTransaction();
                }
                transaction.remove(fragment);
            }
        }

        if (transaction != null) {
            transaction.commit();
        }
    }

    /**
     * Matches on a substring because custom sticker tags have the item id appended to the prefix.
     */
    private void removeFragmentsByTag(String tagSubstring) {
        FragmentTransaction transaction = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        for (Fragment fragment : fragments) {
            if (fragment.getTag() != null && fragment.getTag().contains(tagSubstring)) {
                if (transaction == null) {
                    transaction = getSupportFragmentManager().beginTransaction();
                }
                transaction.remove(fragment);
            }
        }

        if (transaction != null) {
            transaction.commit();
        }
    }

    private DialogFragment findMetadataFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CUSTOM_METADATA_FRAGMENT_TAG");
        return fragment == null ? null : (DialogFragment) fragment;
    }

    private CustomStickerFragment findStickerFragment(String valueId) {
        // Builds the same tag, prefix plus item id, that onItemClick uses when it adds the
        // fragment, so each custom category finds its own fragment again.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CUSTOM_STICKERS_FRAGMENT_TAG" + valueId);
        return fragment == null ? null : (CustomStickerFragment) fragment;
    }

    @Override
    public void onListChanged(List list) {
    }

    @Override
    public void onItemRangeAdded(List list, int start, int end) {
    }

    @Override
    public void onItemRangeRemoved(List list, int start, int end) {
    }

    @Override
    public void onItemClick(PanelItem item) {
        // Only one sticker tap is handled while one is pending. Any tap during that time falls
        // through to the branches below.
        if (!pendingSelection && item instanceof ImageStickerItem) {
            pendingSelection = true;
            handleStickerItem((ImageStickerItem) item);
        } else {
            // ImageStickerItemBase items start the system image picker instead of applying a
            // sticker.
            if (item instanceof ImageStickerItemBase) {
                openImagePicker();
                return;
            }

            RelativeLayout expandView;
            Runnable collapseTask;

            if (item instanceof StickerCategoryItem) {
                itemRecycler.setVisibility(View.VISIBLE);
                fragmentContainer.setVisibility(View.GONE);

                // Leaving custom mode removes every custom sticker fragment, so a later tap on a
                // custom category creates a new one.
                removeOtherStickerFragments(null);
                int position = stickerListAdapter.indexOf(item);
                uiState.setSelectedCategoryIndex(position);

                // Resets the grid to the top before giving it the new category's items, so it does
                // not keep the scroll position of the previous category.
                itemRecycler.scrollToPosition(0);
                subItemAdapter.setData(((StickerCategoryItem) item).getItems());

                expandView = this.expandView;
                if (expandView == null) return;

                // Posting the collapse lets it run after the current tap and visibility changes
                // have been processed.
                collapseTask = this::collapseExpandView;
                expandView.post(collapseTask);
                return;
            }

            if (item instanceof CustomStickerCategoryItem) {
                // Looks up the fragment by the item id, so switching back to a custom category
                // shows the existing fragment instead of creating another one.
                CustomStickerFragment fragment = findStickerFragment(item.getId());
                itemRecycler.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);

                int position = stickerListAdapter.indexOf(item);
                uiState.setSelectedCategoryIndex(position);

                // A missing fragment is created by reflection from the item's class and added
                // under the id-suffixed tag. If creation throws, fragment stays null and the call
                // below removes all custom fragments.
                if (fragment == null) {
                    Class fragmentClass = ((CustomStickerCategoryItem) item).getFragmentClass();

                    try {
                        fragment = (CustomStickerFragment) fragmentClass.newInstance();
                        fragment.setListener(this);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.sticker_fragment_container, fragment,
                                        "CUSTOM_STICKERS_FRAGMENT_TAG" + item.getId())
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .show(fragment)
                            .commit();
                }

                // Leaves only the current custom fragment in the container. For example, after
                // switching from custom category A to B, A's fragment is removed.
                removeOtherStickerFragments(fragment);

                expandView = this.expandView;
                if (expandView == null) return;

                collapseTask = this::collapseExpandViewLater;
                expandView.post(collapseTask);
            }
        }
    }

    protected void openImagePicker() {
        EditorActivity activity = getActivity();
        // Copies the shared static intent before starting it.
        Intent imageIntent = new Intent(pickImageIntent);

        try {
            // onImagePicked receives the result. If no app can handle the intent, a toast is shown
            // instead.
            activity.startForResult(imageIntent, this::onImagePicked);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(AppContext.getContext(), R.string.imgly_no_picker_found, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onImageSelected(ImageSource imageSource) {
        // Called by a custom sticker fragment. The asset is added to AssetConfig but, unlike a
        // picked image, not to the personal sticker list.
        final StickerAsset sticker = StickerAsset.fromImageSource(imageSource);
        getStateHandler().getModel(AssetConfig.class).addAsset(sticker);

        ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
            @Override
            public void run() {
                applyStickerConfig(sticker);
            }
        });
    }

    @Override
    protected Animator createExitAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F),
                ObjectAnimator.ofFloat(view, "translationY", 0.0F, categoryList.getHeight()));
        animatorSet.addListener(new ViewAnimatorListener(view));
        animatorSet.setDuration(300L);
        return animatorSet;
    }

    @Override
    protected Animator createShowAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Fades in the category list and the expand view together. The list rises from its own
        // height and the expand view from half of its height.
        animatorSet.playTogether(ObjectAnimator.ofFloat(categoryList, "alpha", 0.0F, 1.0F), ObjectAnimator.ofFloat(expandView, "alpha", 0.0F, 1.0F), ObjectAnimator.ofFloat(categoryList, "translationY", categoryList.getHeight(), 0.0F), ObjectAnimator.ofFloat(expandView, "translationY", expandView.getHeight() / 2.0F, 0.0F));
        animatorSet.addListener(new ViewAnimatorListener(categoryList, expandView));
        animatorSet.setDuration(300L);
        return animatorSet;
    }

    @Override
    public void onItemAdded(List list, int index) {
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{LayerListSettings.class};
    }

    @Override
    protected int getLayoutResource() {
        return layoutResId;
    }

    @Override
    public void onItemChanged(List list, int index) {
        // Defers the refresh by 100 ms on the category list's handler. The selected index is read
        // when the refresh runs, not when the change arrives.
        categoryList.postDelayed(() -> refreshItemAt(index), 100L);
    }

    @Override
    public void onItemRangeChanged(List list, int start, int end) {
        categoryList.postDelayed(() -> refreshItemsInRange(start, end), 100L);
    }

    @Override
    protected void onAttached(Context context, View rootView) {
        super.onAttached(context, rootView);

        // Clears custom sticker fragments left in the fragment manager from an earlier attach,
        // before any category tap can add new ones.
        removeFragmentsByTag("CUSTOM_STICKERS_FRAGMENT_TAG");
        // A metadata dialog that is still showing gets this panel instance as its listener, so its
        // result is applied here.
        DialogFragment metadataFragment = findMetadataFragment();
        if (metadataFragment != null) {
            ((MetadataFragment) metadataFragment).setListener(this);
        }
        pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pickImageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});

        // Decides for this whole attach whether sticker taps replace the selected layer's asset or
        // add a new layer.
        imageStickerSettings = findSelectedImageSticker();
        itemRecycler = rootView.findViewById(R.id.sticker_item_list);
        categoryList = rootView.findViewById(R.id.option_list);
        expandView = rootView.findViewById(R.id.sticker_expand_view);
        fragmentContainer = rootView.findViewById(R.id.sticker_fragment_container);
        DataSourceArrayList categoryItems = uiConfig.getStickerLists();
        // Registers this panel for list callbacks. onDetached removes the registration again.
        categoryItems.addCallback(this);
        if (categoryList != null) {
            stickerListAdapter = new OptionAdapter();
            stickerListAdapter.setData(categoryItems);
            stickerListAdapter.setOnItemClickListener(this);
            categoryList.setAdapter(stickerListAdapter);
        }
        if (itemRecycler != null) {
            subItemAdapter = new OptionAdapter();
            subItemAdapter.setOnItemClickListener(this);

            itemRecycler.setAdapter(subItemAdapter);
        }

        // find selected item
        AdapterItem selectedCategory = stickerListAdapter.getItemAt(uiState.getSelectedCategoryIndex());
        // If the stored index does not point to a category item, the loop scans from index 0 for
        // the first one. For example, with a stored index on a non-category item and items [X,
        // Cat, …], it stops at Cat and selects it.
        int index = 0;
        while (selectedCategory != null
                && !(selectedCategory instanceof StickerCategoryItem)
                && !(selectedCategory instanceof CustomStickerCategoryItem)
                && index < stickerListAdapter.getItemCount()) {
            selectedCategory = stickerListAdapter.getItemAt(index++);
        }
        if (selectedCategory != null) {
            stickerListAdapter.setSelectedItem(selectedCategory);
            stickerListAdapter.scrollToItem(selectedCategory);
        }

    }

    @Override
    protected int onBeforeDetach(View view, boolean instant) {
        // An instant detach clears the layer selection.
        if (instant) {
            layerListSettings.setSelected(null);
        }

        return super.onBeforeDetach(view, instant);
    }

    @Override
    public void onDetach() {
        // Tells the custom fragments first, then removes every custom sticker fragment and any
        // metadata dialog by tag.
        notifyStickerFragments();
        removeFragmentsByTag("CUSTOM_STICKERS_FRAGMENT_TAG");
        removeFragmentsByTag("CUSTOM_METADATA_FRAGMENT_TAG");
    }

    @Override
    protected void onDetached() {
        // Clears the pending flag so the next attach starts with taps enabled.
        pendingSelection = false;
        uiConfig.getStickerLists().removeCallback(this);
    }

    /**
     * Creates an image sticker layer from the asset. While the canvas setting is active, the layer
     * is only added; otherwise it is added and selected, and the tool panel is closed.
     */
    public void addStickerLayer(StickerAsset sticker) {
        StateHandler stateHandler = getStateHandler();
        SpriteLayerSettings layer = stateHandler.createLayer(ImageStickerLayerSettings.class, sticker);
        CanvasSettings canvasSettings = stateHandler.getStateModel(CanvasSettings.class);
        if (canvasSettings.isActive()) {
            layerListSettings.addLayer(layer);
        } else {
            layerListSettings.addLayerAndSelect(layer);
            UiStateMenu uiStateMenu = stateHandler.getStateModel(UiStateMenu.class);
            uiStateMenu.closeToolPanel(false);
        }
    }

    /**
     * Completes every sticker tap path: it writes to the layer, clears pendingSelection and
     * minimizes the expand view.
     */
    public void applyStickerConfig(StickerAsset sticker) {
        if (imageStickerSettings == null) {
            addStickerLayer(sticker);
        } else {
            imageStickerSettings.setStickerAsset(sticker);
            // A sticker with no options has its tint and ink colors reset to 0, so colors from the
            // previous asset are not kept.
            if (StickerAsset.OptionMode.NO_OPTIONS.equals(sticker.getOptionMode())) {
                imageStickerSettings.setTintColor(0);
                imageStickerSettings.setInkColor(0);
            }
        }
        pendingSelection = false;

        DraggableExpandView expandView = this.expandView;
        if (expandView != null) {
            expandView.minimize();
        }
    }

    @Override
    public void onItemRemoved(List list, int index) {
    }

    @Override
    public void onItemPreRemove(List list, int index) {
    }
}
