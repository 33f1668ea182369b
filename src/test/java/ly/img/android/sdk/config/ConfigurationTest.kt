/*
 * Checks how `Configuration.applyOn` writes its options into a `SettingsList` and into static
 * snapping and gesture fields. The tool list is filtered by product, while crop, canvas and main
 * menu flags land in their settings models. Snapping values are copied to several static holders
 * at once. Those statics outlive a test, and only `allowedGestures` is reset afterwards.
 */
package ly.img.android.sdk.config

import feature.Product
import ly.img.android.pesdk.backend.layer.SnapLines
import ly.img.android.pesdk.backend.layer.SnapPoints
import ly.img.android.pesdk.backend.layer.SnapSettings
import ly.img.android.pesdk.backend.model.state.CanvasSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {
    @After
    fun resetStatics() {
        // `applyOn` changes this static field, so it is reset to 7 to keep tests independent.
        EditorShowState.allowedGestures = 7
    }

    private fun toolIds(list: SettingsList) = list.getSettingsModel(UiConfigMainMenu::class.java).getToolList().map { it.toolId }

    @Test
    fun appliesToolsCropCanvasZoomAndCanvasActions() {
        val list = SettingsList(Product.PHOTO)
        Configuration().apply {
            tools = arrayOf(Tool.STICKER, Tool.TRIM, Tool.STICKER, Tool.TEXTDESIGN)
            forceCrop = true
            transform = Transform()
            autoSelectSprites = false
            moveSpritesWithoutSelection = true
            enableZoom = false
            singleToolUse = false
            mainCanvasActions = arrayOf(MainCanvasAction.REDO, MainCanvasAction.PLAY_PAUSE, MainCanvasAction.REDO, MainCanvasAction.REMOVE_BACKGROUND)
        }.applyOn(list)

        // For a photo product TRIM is dropped, but the duplicate STICKER is kept, so three of the
        // four tools remain.
        assertEquals(listOf("imgly_tool_sticker_selection", "imgly_tool_sticker_selection", "imgly_tool_text_design"), toolIds(list))
        val aspect = list.getSettingsModel(UiConfigAspect::class.java)
        assertEquals(UiConfigAspect.ForceCrop.SHOW_TOOL_ALWAYS, aspect.getForceCropMode())
        // When forceCrop is set and transform leaves allowFreeCrop unset, free crop is turned off.
        assertFalse(aspect.isFreeCropAllowed())
        val canvas = list.getSettingsModel(CanvasSettings::class.java)
        assertFalse(canvas.isAutoSelectSprites())
        assertTrue(canvas.isMoveSpritesWithoutSelection())
        // The test starts from 7, and disabling zoom leaves 5.
        assertEquals(5, EditorShowState.allowedGestures)
        val menu = list.getSettingsModel(UiConfigMainMenu::class.java)
        assertFalse(menu.isSingleToolUse())
        // Four configured actions, one repeated, yield three ids in the order 4, 2, 1.
        assertEquals(listOf(4, 2, 1), menu.getCanvasActionList().map(OptionItem::getId))
    }

    @Test
    fun toolListFollowsProductAndEmptyArray() {
        val video = SettingsList(Product.VESDK)
        Configuration().apply { tools = arrayOf(Tool.TRIM, Tool.COMPOSITION) }.applyOn(video)
        assertEquals(listOf("imgly_tool_trim", "imgly_tool_composition"), toolIds(video))

        val photo = SettingsList(Product.PHOTO)
        assertEquals(listOf("imgly_tool_sticker_selection", "imgly_tool_text_design"), toolIds(photo))
        Configuration().apply { tools = arrayOf(Tool.COMPOSITION, Tool.AUDIO) }.applyOn(photo)
        // When every configured tool belongs to another product, or the array is empty, the menu
        // gets no tools at all.
        assertEquals(emptyList<String>(), toolIds(photo))

        Configuration().apply { tools = arrayOf() }.applyOn(video)
        assertEquals(emptyList<String>(), toolIds(video))
    }

    @Test
    fun forceCropDefaultsFreeCropOnlyWhenUnset() {
        val list = SettingsList(Product.PHOTO)
        Configuration().apply { forceCrop = true; transform = Transform().apply { allowFreeCrop = true } }.applyOn(list)
        // An explicit allowFreeCrop = true wins over the force-crop default.
        assertTrue(list.getSettingsModel(UiConfigAspect::class.java).isFreeCropAllowed())

        val other = SettingsList(Product.PHOTO)
        Configuration().apply { forceCrop = false; transform = Transform() }.applyOn(other)
        val aspect = other.getSettingsModel(UiConfigAspect::class.java)
        assertEquals(UiConfigAspect.ForceCrop.SHOW_TOOL_NEVER, aspect.getForceCropMode())
        assertTrue(aspect.isFreeCropAllowed())
    }

    @Test
    fun zoomFlagIsClearedNotToggled() {
        // Starting from 5, disabling zoom again keeps 5, so the flag is cleared and not flipped
        // back on.
        EditorShowState.allowedGestures = 5
        Configuration().apply { enableZoom = false }.applyOn(SettingsList(Product.PHOTO))
        assertEquals(5, EditorShowState.allowedGestures)
    }

    @Test
    fun snappingWritesAllTargets() {
        Configuration().apply {
            snapping = Snapping().apply {
                rotation = Snapping.Rotation().apply { snapToAngles = floatArrayOf(45f, 0f); threshold = 3.0 }
                position = Snapping.Position().apply { snapToTop = 0.1f; snapToLeft = Float.NaN; snapToHorizontalCenter = 0.4f; threshold = 6.0 }
            }
        }.applyOn(SettingsList(Product.PHOTO))
        // The same rotation angles appear in all three snap holders, in the order they were given.
        assertArrayEquals(floatArrayOf(45f, 0f), SnapSettings.sortedRotationSnapPoints, 0f)
        assertArrayEquals(floatArrayOf(45f, 0f), SnapPoints.SORTED_ROTATION_SNAP_POINTS, 0f)
        assertArrayEquals(floatArrayOf(45f, 0f), SnapLines.rotationSnapPoints, 0f)
        // The range comes from the position threshold (6.0), not the rotation threshold (3.0).
        assertEquals(6f, SnapSettings.snapRangeInDp, 0f)
        assertEquals(6f, SnapLines.snapRangeInDp, 0f)
        assertEquals(0.1f, SnapPoints.snapToTop, 0f)
        assertEquals(0.4f, SnapLines.snapToHorizontalCenter, 0f)
        // Sides that are never set, like snapToRight, stay NaN.
        assertTrue(SnapSettings.snapToRight.isNaN())

        SnapLines.setSnapToLeft(0.2f)
        Configuration().apply {
            snapping = Snapping().apply {
                rotation = Snapping.Rotation().apply { enabled = false; threshold = 1.0 }
                position = Snapping.Position().apply { enabled = false }
            }
        }.applyOn(SettingsList(Product.PHOTO))
        // Disabled rotation snapping empties the angles, and its threshold of 1.0 does not change
        // the range left at 6.
        assertEquals(0, SnapPoints.SORTED_ROTATION_SNAP_POINTS.size)
        assertEquals(6f, SnapPoints.SNAP_RANGE_IN_DP, 0f)
        // Disabled position snapping resets the left value set just before to NaN, while
        // horizontal center keeps 0.4 from the first configuration.
        assertTrue(SnapLines.snapToLeft.isNaN())
        assertEquals(0.4f, SnapSettings.snapToHorizontalCenter, 0f)
    }
}
