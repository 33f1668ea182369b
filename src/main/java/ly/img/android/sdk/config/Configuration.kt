/*
 * Holds optional editor settings and copies them into a SettingsList, either directly or through
 * the applyOn methods of its section objects, when applyOn runs. A null setting is left out, so
 * the SDK's own value stays in place. Most steps sit in their own try block that ignores
 * NoClassDefFoundError, so a step whose SDK class is absent at runtime is skipped and later steps
 * still run. The order of steps matters: forceCrop can change transform before transform is
 * applied, and the rotation and position snapping thresholds write the same static fields.
 * Snapping is written to static state on three holders rather than to the SettingsList.
 */
package ly.img.android.sdk.config

import android.util.Log

import feature.Feature
import feature.Product

import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.layer.SnapLines
import ly.img.android.pesdk.backend.layer.SnapPoints
import ly.img.android.pesdk.backend.layer.SnapSettings
import ly.img.android.pesdk.backend.model.state.CanvasSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.item.CheckableOptionItem
import ly.img.android.pesdk.ui.panels.item.OptionPanel
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.panels.item.SwitchItem


/**
 * Filter, frame, overlay, sticker and text start as fresh instances, not null, so their applyOn
 * runs unless a caller sets them to null.
 */
class Configuration {
    /**
     * Only false has an effect in applyOn: it clears the value-2 flag in
     * EditorShowState.allowedGestures, while true and null leave that mask as it is.
     */
    var enableZoom: Boolean? = null
    /**
     * Only false is acted on, through UiConfigMainMenu.setSingleToolUse(false); true and null
     * change nothing.
     */
    var singleToolUse: Boolean? = null
    /**
     * Only true is acted on; false and null leave the crop mode and transform untouched.
     */
    var forceCrop: Boolean? = null
    var autoSelectSprites: Boolean? = null
    var moveSpritesWithoutSelection: Boolean? = null
    /**
     * Never applied; a non-null value only writes an info log line at the end of applyOn.
     */
    var theme: String? = null
    /**
     * When non-null, replaces the main menu tool list in this order; an empty array leaves the
     * menu with no tools.
     */
    var tools: Array<Tool>? = null
    /**
     * Chooses which canvas action items are built; the order in this array does not affect the
     * order of the groups.
     */
    var mainCanvasActions: Array<MainCanvasAction>? = null
    var transform: Transform? = null
    var adjustment: Adjustment? = null
    var brush: Brush? = null
    var export: Export? = null
    var filter: FilterClass? = FilterClass()
    var focus: Focus? = null
    var frame: FrameClass? = FrameClass()
    var audio: AudioClass? = null
    var composition: CompositionClass? = null
    var overlay: OverlayClass? = OverlayClass()
    var sticker: StickerClass? = StickerClass()
    var text: Text? = Text()
    var trim: TrimClass? = null
    var textdesign: Textdesign? = null
    var snapping: Snapping? = null
    var watermark: WatermarkClass? = null
    var custom : Custom? = null

    /**
     * Check if a product feature is available
     */
    private fun isFeatureAvailable(settingsList: SettingsList, feature: Feature): Boolean {
        // Both checks must pass. For example, Feature.TRIM with hasFeature true still returns
        // false unless getProduct() is Product.VESDK, while any other feature depends on
        // hasFeature alone.
        return settingsList.hasFeature(feature) &&
                // Special case for Trim feature
                (feature != Feature.TRIM ||
                        // available only for VE SDK
                        settingsList.getProduct() == Product.VESDK)
    }

    /**
     * Applies each section in a fixed order. Steps that are independent of each other can be
     * reordered, but forceCrop must run before transform.applyOn, and the position threshold must
     * run after the rotation threshold if it is meant to win.
     */
    fun applyOn(settingsList: SettingsList) {
        if (tools != null) {
            // A NoClassDefFoundError raised partway through leaves the tool list holding only the
            // items added before it.
            try {
                val uiConfigMainMenu =
                    settingsList.getSettingsModel(UiConfigMainMenu::class.java)
                val toolItemsList =  uiConfigMainMenu.getToolList()
                // The existing list is cleared before refilling, so the result holds only
                // configured tools that pass the feature check. If none pass, the menu ends up
                // empty rather than keeping its previous tools.
                toolItemsList.clear()
                // Each array entry is handled on its own, so a tool listed twice is added twice,
                // in array order.
                for (value in tools!!) {
                    var toolItem: ToolItem? = null
                    when (value) {
                        Tool.COMPOSITION -> {
                            toolItem = ToolItem(
                                "imgly_tool_composition",
                                R.string.imgly_tool_name_composition,
                                ImageSource.create(R.drawable.imgly_icon_tool_composition)
                            )
                            // Each branch first builds the item and then drops it when its feature
                            // is unavailable, so unlicensed tools are silently left out.
                            if (!isFeatureAvailable(settingsList, Feature.COMPOSITION)) {
                                toolItem = null
                            }
                        }
                        Tool.AUDIO -> {
                            toolItem = ToolItem(
                                "imgly_tool_audio_overlay_options",
                                R.string.imgly_tool_name_audio,
                                ImageSource.create(R.drawable.imgly_icon_tool_audio)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.AUDIO)) {
                                toolItem = null
                            }
                        }
                        Tool.ADJUSTMENT -> {
                            toolItem = ToolItem(
                                "imgly_tool_adjustment",
                                R.string.imgly_tool_name_adjustment,
                                ImageSource.create(R.drawable.imgly_icon_tool_adjustment)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.ADJUSTMENTS)) {
                                toolItem = null
                            }
                        }
                        Tool.BRUSH -> {
                            toolItem = ToolItem(
                                "imgly_tool_brush",
                                R.string.imgly_tool_name_brush,
                                ImageSource.create(R.drawable.imgly_icon_tool_brush)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.BRUSH)) {
                                toolItem = null
                            }
                        }
                        Tool.FILTER -> {
                            toolItem = ToolItem(
                                "imgly_tool_filter",
                                R.string.imgly_tool_name_filter,
                                ImageSource.create(R.drawable.imgly_icon_tool_filter)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.FILTER)) {
                                toolItem = null
                            }
                        }
                        Tool.FOCUS -> {
                            toolItem = ToolItem(
                                "imgly_tool_focus",
                                R.string.imgly_tool_name_focus,
                                ImageSource.create(R.drawable.imgly_icon_tool_focus)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.FOCUS)) {
                                toolItem = null
                            }
                        }
                        Tool.FRAME -> {
                            toolItem = ToolItem(
                                "imgly_tool_frame",
                                R.string.imgly_tool_name_frame,
                                ImageSource.create(R.drawable.imgly_icon_tool_frame)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.FRAME)) {
                                toolItem = null
                            }
                        }
                        Tool.OVERLAY -> {
                            toolItem = ToolItem(
                                "imgly_tool_overlay",
                                R.string.imgly_tool_name_overlay,
                                ImageSource.create(R.drawable.imgly_icon_tool_overlay)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.OVERLAY)) {
                                toolItem = null
                            }
                        }
                        Tool.STICKER -> {
                            toolItem = ToolItem(
                                "imgly_tool_sticker_selection",
                                R.string.imgly_tool_name_sticker,
                                ImageSource.create(R.drawable.imgly_icon_tool_sticker)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.STICKER)) {
                                toolItem = null
                            }
                        }
                        Tool.TEXT -> {
                            toolItem = ToolItem(
                                "imgly_tool_text",
                                R.string.imgly_tool_name_text,
                                ImageSource.create(R.drawable.imgly_icon_tool_text)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.TEXT)) {
                                toolItem = null
                            }
                        }
                        Tool.TEXTDESIGN -> {
                            toolItem = ToolItem(
                                "imgly_tool_text_design",
                                R.string.imgly_tool_name_text_design,
                                ImageSource.create(R.drawable.imgly_icon_tool_text_design)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.TEXT_DESIGN)) {
                                toolItem = null
                            }
                        }
                        Tool.TRANSFORM -> {
                            toolItem = ToolItem(
                                "imgly_tool_transform",
                                R.string.imgly_tool_name_transform,
                                ImageSource.create(R.drawable.imgly_icon_tool_transform)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.TRANSFORM)) {
                                toolItem = null
                            }
                        }
                        // Through isFeatureAvailable, trim also needs the product to be VESDK, so
                        // it is dropped in any other product even when the feature is present.
                        Tool.TRIM -> {
                            toolItem = ToolItem(
                                "imgly_tool_trim",
                                R.string.imgly_tool_name_trim,
                                ImageSource.create(R.drawable.imgly_icon_tool_trim)
                            )
                            if (!isFeatureAvailable(settingsList, Feature.TRIM)) {
                                toolItem = null
                            }
                        }
                    }
                    // A null item here means the feature check failed, and such an entry adds
                    // nothing.
                    if (toolItem != null) {
                        toolItemsList.add(toolItem)
                    }
                }
            } catch (ignored: NoClassDefFoundError) {}
        }
        // Besides showing the crop tool always, forced crop makes free crop default to off.
        if ((forceCrop != null) && (forceCrop == true)) {
            try {
                val uiConfigAspect =
                    settingsList.getSettingsModel(UiConfigAspect::class.java)
                uiConfigAspect.setForceCropMode(UiConfigAspect.ForceCrop.SHOW_TOOL_ALWAYS)
                // The default is written only when allowFreeCrop is unset, so an explicit true is
                // kept. This runs before transform.applyOn further down, which is what lets the
                // default take effect. With no transform object, only the crop mode changes.
                if (transform != null) {
                    if (transform!!.allowFreeCrop == null) {
                        transform!!.allowFreeCrop = false
                    }
                }
            } catch (ignored: NoClassDefFoundError) {}
        }
        // This and the next step each fetch CanvasSettings on their own, so either flag can be
        // applied without the other.
        if (autoSelectSprites != null) {
            try {
                val canvasConfig =
                    settingsList.getSettingsModel(CanvasSettings::class.java)
                canvasConfig.setAutoSelectSprites(autoSelectSprites!!)
            } catch (ignored: NoClassDefFoundError) {}
        }
        if (moveSpritesWithoutSelection != null) {
            try {
                val canvasConfig =
                    settingsList.getSettingsModel(CanvasSettings::class.java)
                canvasConfig.setMoveSpritesWithoutSelection(moveSpritesWithoutSelection!!)
            } catch (ignored: NoClassDefFoundError) {}
        }
        if (transform != null) {
            transform!!.applyOn(settingsList)
        }
        if (adjustment != null) {
            adjustment!!.applyOn(settingsList)
        }
        if (brush != null) {
            brush!!.applyOn(settingsList)
        }
        if ((enableZoom == false)) {
            try {
                // The check keeps the xor one-way: a mask of 7 becomes 5, while a mask of 5 is
                // left alone, where a bare xor would set the flag back to 7.
                if ((EditorShowState.allowedGestures and 2) == 2) {
                    EditorShowState.allowedGestures =
                        EditorShowState.allowedGestures xor 2
                }
            } catch (ignored: NoClassDefFoundError) {}
        }
        if ((singleToolUse == false)) {
            try {
                val mainMenu =
                    settingsList.getSettingsModel(UiConfigMainMenu::class.java)
                mainMenu.setSingleToolUse(false)
            } catch (ignored: NoClassDefFoundError) {}
        }
        (export ?: Export()).applyOn(settingsList)

        // The export step just above always runs, using a new Export() when export is null, so
        // export defaults are applied even without configuration.
        if (filter != null) {
            filter!!.applyOn(settingsList)
        }
        if (focus != null) {
            focus!!.applyOn(settingsList)
        }

        if (frame != null) {
            frame!!.applyOn(settingsList)
        }
        if (audio != null) {
            audio!!.applyOn(settingsList)
        }

        if (composition != null) {
            composition!!.applyOn(settingsList)
        }

        // The canvas action list is rebuilt by fillGroups from three groups in a fixed order. The
        // first group holds the REMOVE_BACKGROUND and SOUND_ON_OFF items, the second PLAY_PAUSE,
        // and the third UNDO and REDO. Each item is kept only if its action is in
        // mainCanvasActions, and listOfNotNull drops the rest. Empty inner lists stay in the outer
        // list because they are not null. Example: [UNDO, PLAY_PAUSE] yields groups [],
        // [play/pause item], [undo switch].
        if (mainCanvasActions != null) {
            try {
                val uiConfigMainMenu =
                    settingsList.getSettingsModel(UiConfigMainMenu::class.java)
                OptionPanel.fillGroups(
                    dataList = uiConfigMainMenu.getCanvasActionList(),
                    groups = listOfNotNull(
                        listOfNotNull(
                            CheckableOptionItem(
                                4,
                                R.string.background_removal,
                                ImageSource.create(R.drawable.imgly_icon_bgremoval)
                            ).takeIf { mainCanvasActions!!.contains(MainCanvasAction.REMOVE_BACKGROUND) },
                                CheckableOptionItem(
                                    3,
                                R.string.media_control,
                                ImageSource.create(R.drawable.imgly_icon_mute_unmute)
                                ).takeIf { mainCanvasActions!!.contains(MainCanvasAction.SOUND_ON_OFF) }
                            ),
                        listOfNotNull(
                            CheckableOptionItem(
                            2,
                            R.string.media_control,
                            ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                        ).takeIf { mainCanvasActions!!.contains(MainCanvasAction.PLAY_PAUSE)}),
                        listOfNotNull(
                            SwitchItem(0,
                                R.drawable.imgly_icon_undo, false)
                                .takeIf { mainCanvasActions!!.contains(MainCanvasAction.UNDO)},
                            SwitchItem(1,
                                R.drawable.imgly_icon_redo, false)
                                .takeIf { mainCanvasActions!!.contains(MainCanvasAction.REDO)})
                    )
                )} catch (ignored: NoClassDefFoundError) {}
        }

        // Overlay is a default instance, so this normally runs after the canvas actions and before
        // snapping.
        if (overlay != null) {
            overlay!!.applyOn(settingsList)
        }

        //### Snapping
        // Each snapping target is optional and may be missing at runtime
        if (snapping != null) {
            // The rotation and position branches are independent; either may be missing and the
            // other still applies.
            val rotationSnap = snapping?.rotation
            if (rotationSnap != null) {
                // Rotation
                val enabled = rotationSnap.enabled
                // Only an explicit false disables rotation snapping. A null enabled falls through
                // to the else branch, so angles and threshold are still applied.
                if (enabled != null && !enabled) {

                    // One empty array instance is handed to all three holders, which clears
                    // rotation snap points everywhere.
                    FloatArray(0).run {
                        // Each holder is set in its own try, so a holder whose class is missing
                        // does not stop the others from being updated.
                        try {
                            SnapSettings.sortedRotationSnapPoints = this
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapPoints.SORTED_ROTATION_SNAP_POINTS = this
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapLines.setRotationSnapPoints(this)
                        } catch (ignored: NoClassDefFoundError) {}
                    }

                } else {
                    // A null snapToAngles leaves the existing rotation snap points as they are.
                    val snapToAngles = rotationSnap.snapToAngles
                    if (snapToAngles != null) {
                        // Angles are copied in the order given, with no sorting here, so [0, 90,
                        // 45] is stored as 0, 90, 45.
                        val rotationSnapPoints = FloatArray(snapToAngles.size) { snapToAngles[it] }
                    
                        try {
                            SnapSettings.sortedRotationSnapPoints = rotationSnapPoints
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapPoints.SORTED_ROTATION_SNAP_POINTS = rotationSnapPoints
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapLines.setRotationSnapPoints(rotationSnapPoints)
                        } catch (ignored: NoClassDefFoundError) {}
                    }
                    
                    // The rotation threshold sets the same snap range fields as the position
                    // threshold below. When both are set, the position value is written last and
                    // replaces this one.
                    val threshold = rotationSnap.threshold
                    if (threshold != null) {
                        val snapRangeInDp = threshold.toFloat()
                        try {
                            SnapSettings.snapRangeInDp = snapRangeInDp
                        } catch (ignored: NoClassDefFoundError) {
                        }
                        try {
                            SnapPoints.SNAP_RANGE_IN_DP = snapRangeInDp
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapLines.snapRangeInDp = snapRangeInDp
                        } catch (ignored: NoClassDefFoundError) {
                        }
                    }
                }
            }
            // Position
            val positionSnap = snapping?.position
            if (positionSnap != null) {
                // Only an explicit false disables position snapping; a null enabled is treated as
                // enabled.
                val positionsDisabled = positionSnap.enabled == false
                if (positionsDisabled) {
                    // NaN is written for all four edges when position snapping is disabled; the
                    // horizontal and vertical centers are not changed.
                    val defaultPoint = Float.NaN
                    // All four edges of a holder share one try, so a failure on the first
                    // assignment skips the remaining edges of that holder only.
                    try {
                        SnapSettings.snapToTop = defaultPoint
                        SnapSettings.snapToLeft = defaultPoint
                        SnapSettings.snapToRight = defaultPoint
                        SnapSettings.snapToBottom = defaultPoint
                    } catch (ignored: NoClassDefFoundError) {}
                    try {
                        SnapPoints.setSnapToTop(defaultPoint)
                        SnapPoints.setSnapToLeft(defaultPoint)
                        SnapPoints.setSnapToRight(defaultPoint)
                        SnapPoints.setSnapToBottom(defaultPoint)
                    } catch (ignored: NoClassDefFoundError) {}
                    try {
                        SnapLines.setSnapToTop(defaultPoint)
                        SnapLines.setSnapToLeft(defaultPoint)
                        SnapLines.setSnapToRight(defaultPoint)
                        SnapLines.setSnapToBottom(defaultPoint)
                    } catch (ignored: NoClassDefFoundError) {}

                } else {
                    // The edge is written when it is null or a real number. Null is written as
                    // NaN, and a real value such as 0.1 is stored as is. An explicit NaN skips the
                    // write and leaves the holder's previous value. The left, right and bottom
                    // edges follow the same rule.
                    if (positionSnap.snapToTop == null || !positionSnap.snapToTop!!.isNaN()) {
                        val value = positionSnap.snapToTop ?: Float.NaN
                        try {
                            SnapSettings.snapToTop = value
                        }
                        catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapPoints.setSnapToTop(value)
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapLines.setSnapToTop(value)
                        } catch (ignored: NoClassDefFoundError) {}
                    }
                    // Same rule as the top edge: null writes NaN, and an explicit NaN leaves the
                    // previous value.
                    if (positionSnap.snapToLeft == null || !positionSnap.snapToLeft!!.isNaN()) {
                        val value = positionSnap.snapToLeft ?: Float.NaN
                        try {
                            SnapSettings.snapToLeft = value
                        }
                        catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapPoints.setSnapToLeft(value)
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapLines.setSnapToLeft(value)
                        } catch (ignored: NoClassDefFoundError) {}
                    }
                    // Same rule as the top edge, applied to the right edge.
                    if (positionSnap.snapToRight == null || !positionSnap.snapToRight!!.isNaN()) {
                        val value = positionSnap.snapToRight ?: Float.NaN
                        try {
                            SnapSettings.snapToRight = value
                        }
                        catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapPoints.setSnapToRight(value)
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapLines.setSnapToRight(value)
                        } catch (ignored: NoClassDefFoundError) {}
                    }
                    // Same rule as the top edge, applied to the bottom edge.
                    if (positionSnap.snapToBottom == null || !positionSnap.snapToBottom!!.isNaN()) {
                        val value = positionSnap.snapToBottom ?: Float.NaN
                        try {
                            SnapSettings.snapToBottom = value
                        }
                        catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapPoints.setSnapToBottom(value)
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapLines.setSnapToBottom(value)
                        } catch (ignored: NoClassDefFoundError) {}
                    }
                    // Unlike the edges, a center is written only when non-null and has no NaN
                    // fallback, so a null leaves the holder's value in place.
                    if (positionSnap.snapToHorizontalCenter != null) {
                        val value = positionSnap.snapToHorizontalCenter!!
                        try {
                            SnapSettings.snapToHorizontalCenter = value
                        }
                        catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapPoints.setSnapToHorizontalCenter(value)
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapLines.setSnapToHorizontalCenter(value)
                        } catch (ignored: NoClassDefFoundError) {}
                    }
                    if (positionSnap.snapToVerticalCenter != null) {
                        val value = positionSnap.snapToVerticalCenter!!
                        try {
                            SnapSettings.snapToVerticalCenter = value
                        }
                        catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapPoints.setSnapToVerticalCenter(value)
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapLines.setSnapToVerticalCenter(value)
                        } catch (ignored: NoClassDefFoundError) {}
                    }
                    // This writes the shared snap range last, so it replaces any rotation
                    // threshold set above.
                    if (positionSnap.threshold != null) {
                        val value = positionSnap.threshold!!.toFloat()
                        try {
                            SnapSettings.snapRangeInDp = value
                        }
                        catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapPoints.SNAP_RANGE_IN_DP = value
                        } catch (ignored: NoClassDefFoundError) {}
                        try {
                            SnapLines.snapRangeInDp = value
                        } catch (ignored: NoClassDefFoundError) {}
                    }
                }
            }
        }

        // Sticker and text are default instances, so their applyOn runs unless they were set to
        // null.
        if (sticker != null) {
            sticker!!.applyOn(settingsList)
        }

        if (text != null) {
            text!!.applyOn(settingsList)
        }
        // Trim and textdesign default to null and are applied only when configured.
        if (trim != null) {
            trim!!.applyOn(settingsList)
        }
        if (textdesign != null) {
            textdesign!!.applyOn(settingsList)
        }
        if (watermark != null) {
            watermark!!.applyOn(settingsList)
        }
        // Theme has no runtime effect; it only logs that runtime themes are not supported.
        if (theme != null) {
            Log.i("ConfigLoader", "Runtime Themes not supported in the Android SDK")
        }
    }

}
