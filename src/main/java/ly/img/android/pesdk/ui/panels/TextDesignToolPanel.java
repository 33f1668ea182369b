/*
 * Edits the text of a text design layer in a sheet that sits above the soft keyboard. On attach,
 * the EditText is filled with the selected layer's text, or with text kept from an earlier detach
 * for that same layer, and a global layout listener is registered. Each layout pass sizes the
 * sheet and its line count to the visible area, lifts the toolbar above the keyboard and reports
 * the area to VisibleAreaTracker. A non-instant detach writes the trimmed text: it creates a
 * layer, updates the selected one, or removes it when the text is blank. An editor action asks the
 * menu state to close the panel.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;

import appcore.AppContext;

import editorui.VisibleAreaTracker;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;
import ly.img.android.pesdk.utils.RectUtils;
import ly.img.android.pesdk.utils.ViewAnimatorListener;

import textdesign.TextDesignAsset;

import textlayout.TextLayoutHelper;

import viewhelpers.ViewUtils;

/**
 * Implements the global layout listener to track the keyboard and the editor action listener so
 * the keyboard's action key closes the panel.
 */
public class TextDesignToolPanel extends AbstractToolPanel implements ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {
    private static final int layoutResId = R.layout.imgly_panel_text_design;
    private View containerView;
    private EditText editText;
    private View attachedView;
    /**
     * Its paint is given the EditText's typeface and size, so its line height matches the field
     * when onGlobalLayout computes the line count.
     */
    private TextLayoutHelper textMeasurer;
    /**
     * The toolbar, found from the root view outside this panel; it is moved up when the keyboard
     * would cover it.
     */
    private View shiftedView = null;
    private View sheetView = null;
    /**
     * Raw text kept across a detach. A non-empty value overrides the same layer's text on the next
     * attach.
     */
    private String savedText = "";
    private TextDesignLayerSettings textDesignSettings;
    private UiConfigTextDesign uiConfig;
    private UiStateTextDesign uiState;
    private LayerListSettings layerListSettings;

    @Keep
    public TextDesignToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        uiConfig = stateHandler.getModel(UiConfigTextDesign.class);
        uiState = stateHandler.getModel(UiStateTextDesign.class);
        layerListSettings = stateHandler.getModel(LayerListSettings.class);
    }

    /**
     * Non-blank text with no layer selected at attach creates a layer from the asset id in
     * UiStateTextDesign, using the current color. While the canvas setting is active, the layer is
     * only added; otherwise it is selected and saveEndState runs. Existing layers get the new text
     * and color and are selected again. Blank text removes the existing layer, for example "   "
     * trims to empty. Blank text with no layer does nothing.
     */
    private void saveText(String text) {
        if (!text.trim().isEmpty()) {
            if (textDesignSettings == null) {
                StateHandler stateHandler = getStateHandler();
                UiStateTextDesign uiState = stateHandler.getStateModel(UiStateTextDesign.class);
                TextDesignAsset asset = stateHandler.getStateModel(AssetConfig.class).getAssetById(TextDesignAsset.class, uiState.getAssetId());
                TextDesignLayerSettings layer = stateHandler.createLayer(TextDesignLayerSettings.class, asset);
                layer.setText(text);
                layer.setColor(getColor());
                CanvasSettings canvasSettings = stateHandler.getStateModel(CanvasSettings.class);
                if (canvasSettings.isActive()) {
                    layerListSettings.addLayer(layer);
                } else {
                    layerListSettings.addLayerAndSelect(layer);
                    saveEndState();
                }
            } else {
                textDesignSettings.setText(text);
                textDesignSettings.setColor(getColor());
                layerListSettings.setSelected(textDesignSettings);
            }
        } else if (textDesignSettings != null) {
            layerListSettings.removeLayer(textDesignSettings);
        }

    }

    /**
     * Showing requests focus from touch before asking for the keyboard; hiding uses the EditText's
     * window token.
     */
    private void setKeyboardVisible(boolean visible) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) AppContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (visible) {
                editText.requestFocusFromTouch();
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected Animator createExitAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F), ObjectAnimator.ofFloat(view, "translationY", 0.0F, view.getHeight()));
        animatorSet.addListener(new ViewAnimatorListener(view));
        animatorSet.setDuration(300L);
        return animatorSet;
    }

    @Override
    protected Animator createShowAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The container fades in and rises from its own height over 300 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(containerView, "alpha", 0.0F, 1.0F), ObjectAnimator.ofFloat(containerView, "translationY", containerView.getHeight(), 0.0F));
        animatorSet.addListener(new ViewAnimatorListener(containerView));
        animatorSet.setDuration(300L);
        // Android calls onAnimationEnd after onAnimationCancel as well, so the flag turns a
        // cancelled show into hiding the keyboard instead of showing it.
        animatorSet.addListener(new Animator.AnimatorListener() {
            boolean cancelled = false;

            @Override
            public void onAnimationEnd(Animator animator) {
                setKeyboardVisible(!cancelled);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }
        });
        return animatorSet;
    }

    protected int getColor() {
        return uiState.getColor();
    }

    @Override
    protected int getLayoutResource() {
        return layoutResId;
    }

    /**
     * Removes the listener first, so enabling twice never registers it twice. Disabling also puts
     * the EditText and the toolbar back to translation 0.
     */
    public void setLayoutListenerEnabled(boolean enabled) {
        if (attachedView != null) {
            attachedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (enabled) {
                attachedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            } else {
                editText.setTranslationY(0.0F);
                if (shiftedView != null) {
                    shiftedView.setTranslationY(0.0F);
                }
            }
        }

    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);
        attachedView = view;
        shiftedView = view.getRootView().findViewById(R.id.toolbar);
        editText = view.findViewById(R.id.imgly_text_design_edit);
        editText.setOnEditorActionListener(this);
        containerView = view.findViewById(R.id.imgly_text_design_container);
        sheetView = view.findViewById(R.id.imgly_text_design_sheet);
        // Five lines, multi-line, with the input filter from TextLayoutHelper. onGlobalLayout
        // later sets the line count to fit the visible height.
        editText.setSingleLine(false);
        editText.setLines(5);
        editText.setFilters(new InputFilter[]{TextLayoutHelper.createInputFilter()});
        AbsLayerSettings layer = layerListSettings.getSelected();
        String text = "";
        // Text kept from the last detach belongs to the layer it was typed for.
        if (layer != textDesignSettings) {
            savedText = "";
        }
        // Reset on each attach, so saveText only updates a layer that was selected at this attach.
        textDesignSettings = null;
        if (layer instanceof TextDesignLayerSettings) {
            textDesignSettings = (TextDesignLayerSettings) layer;
            text = textDesignSettings.getText();
        }
        // Non-empty kept text wins over the layer's stored text, so typing that was not saved is
        // restored.
        if (!savedText.isEmpty()) {
            text = savedText;
        }
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        setLayoutListenerEnabled(true);
        textMeasurer = new TextLayoutHelper();
        TextPaint textPaint = textMeasurer.getTextPaint();
        textPaint.setTypeface(editText.getTypeface());
        textPaint.setTextSize(editText.getTextSize());
    }

    @Override
    protected int onBeforeDetach(View view, boolean instant) {
        // Slides the container down by its measured height over 300 ms, then stops layout tracking
        // and hides the keyboard.
        super.onBeforeDetach(view, instant);
        if (containerView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(containerView, "translationY", containerView.getTranslationY(), containerView.getMeasuredHeight()));
            animatorSet.addListener(new ViewAnimatorListener(view));
            animatorSet.setDuration(300L);
            animatorSet.start();
        }
        setLayoutListenerEnabled(false);
        setKeyboardVisible(false);
        // An instant detach skips saving, so the layer is left unchanged.
        if (!instant && editText != null) {
            saveText(editText.getText().toString().trim());
        }

        // 300 matches the slide-out duration above.
        return 300;
    }

    @Override
    protected void onDetached() {
        // Keeps the raw text without trimming. onAttached uses it only if the same layer is
        // selected again.
        savedText = editText != null ? editText.getText().toString() : null;
        View rootView = attachedView != null ? attachedView.getRootView() : null;
        // Looks the toolbar up again from the root view so its translation is reset even when the
        // cached reference is stale.
        View shiftedView = rootView != null ? rootView.findViewById(R.id.toolbar) : null;
        if (shiftedView != null) {
            shiftedView.setTranslationY(0.0F);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        StateHandler stateHandler = getStateHandler();
        UiStateMenu menuState = stateHandler.getStateModel(UiStateMenu.class);
        menuState.closeToolPanel(false);
        return true;
    }

    @Override
    public void onGlobalLayout() {
        if (attachedView != null) {
            // The visible frame of the root view is the screen area the keyboard leaves free.
            Rect visibleArea = ViewUtils.getVisibleFrame(attachedView.getRootView());
            int[] location = new int[2];
            attachedView.getLocationOnScreen(location);
            if (location[1] < visibleArea.top) {
                location[1] += visibleArea.top;
            }
            if (editText != null && shiftedView != null && sheetView != null) {
                // The sheet gets the visible height minus the toolbar height. A new height needs
                // another layout, so it is compared first, as the line count below.
                int sheetHeight = visibleArea.height() - shiftedView.getHeight();
                if (sheetView.getLayoutParams().height != sheetHeight) {
                    sheetView.getLayoutParams().height = sheetHeight;
                    sheetView.requestLayout();
                }
                float shiftedTop = ViewUtils.getScreenY(shiftedView);
                float shiftedBottom = shiftedTop + shiftedView.getHeight();
                // A positive overlap means the keyboard covers the toolbar. For example, with the
                // toolbar top at 1100, height 150 and visible bottom at 1200, the overlap is 50
                // and the toolbar moves up by 50.
                float overlap = shiftedBottom - visibleArea.bottom;
                shiftedView.setTranslationY(-Math.max(0.0F, overlap));
                // Passes the toolbar's vertical span after the shift to RectUtils.excludeRange
                // together with visibleArea.
                RectUtils.excludeRange(visibleArea, shiftedTop + shiftedView.getTranslationY(), shiftedBottom + shiftedView.getTranslationY());
                float sheetTop = ViewUtils.getScreenY(sheetView);
                // When the toolbar sits in the upper half, the sheet is pushed down so its top is
                // not above the toolbar's bottom.
                if (shiftedTop < visibleArea.centerY()) {
                    sheetView.setTranslationY(Math.max(0.0F, shiftedBottom - sheetTop));
                }

                // Sets the line count to the height left after the toolbar divided by the line
                // height, with a minimum of 1. For example, 1050 px at a 50 px line height gives
                // 21 lines.
                int minLines = Math.max(1, (int) ((float) (visibleArea.height() - shiftedView.getHeight()) / textMeasurer.getLineHeight()));
                if (minLines != editText.getMaxLines()) {
                    editText.setMinLines(minLines);
                    editText.setMaxLines(minLines);
                }
            }

            // Reports the visible area after these adjustments to VisibleAreaTracker.
            VisibleAreaTracker.update(visibleArea);
        }

    }
}
