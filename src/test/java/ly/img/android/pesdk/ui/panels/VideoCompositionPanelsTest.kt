/*
 * Tests the video composition and trim panels in a Robolectric video editor fed with a fake 10
 * second clip. `withVideo` registers the clip's duration with the shadow metadata retriever before
 * adding it as a source, so the panels read a fixed length. Tests set times on `TrimSettings` and
 * `VideoState` directly, or drag the trim slider with synthetic touches. They then compare the
 * position and duration labels, the source start times, which panel is open and undo results. All
 * times in state are nanoseconds, while the labels show minutes and seconds.
 */
package ly.img.android.pesdk.ui.panels

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import feature.Product
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.clickAt
import ly.img.android.pesdk.ui.activity.idle
import ly.img.android.pesdk.ui.activity.itemAt
import ly.img.android.pesdk.ui.activity.menu
import ly.img.android.pesdk.ui.activity.panelView
import ly.img.android.pesdk.ui.activity.startEditor
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.sdk.config.Configuration
import ly.img.android.sdk.config.MainCanvasAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class VideoCompositionPanelsTest {
    /** The video product's settings with a 10 s video. */
    private fun withVideo() = SettingsList(Product.VESDK).also {
        val context = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("content://videos/clip.mp4")
        // The metadata must be registered for the same data source before `VideoSource.create`,
        // otherwise the duration read would not be 10000 ms.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        it.getSettingsModel(VideoCompositionSettings::class.java).addVideo(VideoSource.create(context, uri))
    }

    /**
     * Joins the position and duration labels with a space, for example "0:03 0:08".
     */
    private fun EditorActivity.labels() =
        panelView<TextView>(R.id.imgly_position_text).text.toString() + " " + panelView<TextView>(R.id.imgly_duration_text).text

    private fun EditorActivity.options() = panelView<RecyclerView>(R.id.option_list)

    /** Drags over the current panel's slider between two fractions of its width. */
    private fun EditorActivity.drag(from: Float, to: Float) {
        val slider = panelView<TrimSlider>(R.id.imgly_trim_slider)
        // Sends down, move and up events, with x taken as a fraction of the slider's width; a
        // fraction of 0.4 on the 10 s clip maps to 4 s.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at * slider.width, 1f, 0))
        }
        idle()
    }

    @Test
    fun compositionToolShowsTimesPlaysAndUndoesATrim() {
        val editor = startEditor(withVideo())
        editor.panelView<RecyclerView>(R.id.tool_list).clickAt(0)
        assertTrue(editor.menu.currentPanel is VideoCompositionToolPanel)
        assertEquals("0:00 0:10", editor.labels())
        val trim = editor.stateHandler[TrimSettings::class]
        val video = editor.stateHandler[VideoState::class]
        // With trimStart 2 s and the current time 5 s, the labels read 0:03 (5 − 2) and 0:08 (10 −
        // 2), so both are measured from the trim start.
        trim.trimStart = 2_000_000_000
        video.currentTime = 5_000_000_000
        assertEquals("0:03 0:08", editor.labels())

        editor.options().clickAt(0)
        assertTrue(video.isPlaying && editor.options().itemAt(0).isActivated)
        // After option 1 the labels read 0:05 0:10, as if untrimmed, and option 2 becomes
        // activated; clicking option 2 leaves trimStart at 2 s.
        editor.options().clickAt(1)
        assertEquals("0:05 0:10", editor.labels())
        assertTrue(editor.options().itemAt(2).isActivated)
        editor.options().clickAt(2)
        assertEquals(2_000_000_000L, trim.trimStart)
    }

    @Test
    fun trimToolDragsAndConfirmsTheRange() {
        val editor = startEditor(withVideo())
        editor.panelView<RecyclerView>(R.id.tool_list).clickAt(1)
        assertTrue(editor.menu.currentPanel is VideoCompositionTrimToolPanel)
        assertEquals("0:00 0:10", editor.labels())
        val video = editor.stateHandler[VideoState::class]
        editor.options().clickAt(0)
        assertTrue(video.isPlaying && editor.options().itemAt(0).isActivated)

        // Dragging from 10% to 40% moves the start handle to 4 s, leaving 6 s, so the labels read
        // 0:00 0:06.
        editor.drag(0.1f, 0.4f)
        assertEquals("0:00 0:06", editor.labels())
        editor.options().clickAt(1)
        // Confirming writes the trim into the first source's start (4 s) and returns to the main
        // menu with the temporary trim range cleared.
        assertEquals(4_000_000_000L, editor.stateHandler[VideoCompositionSettings::class].sources[0].start)
        assertTrue(editor.menu.currentPanel is MenuToolPanel)
        assertNull(video.trimRange)
    }

    @Test
    fun leavingTheCompositionWithoutAnyVideoIsRefusedAndResetsTheMenu() {
        // No video is added, so the composition has no sources.
        val editor = startEditor(SettingsList(Product.VESDK))
        editor.panelView<RecyclerView>(R.id.tool_list).clickAt(0)
        var told = 0
        editor.menu.addListener { told++ }
        editor.findViewById<android.view.View>(R.id.imgly_accept)!!.performClick()
        idle()
        assertTrue(editor.menu.currentPanel is VideoCompositionToolPanel)
        // The accept is refused, so the composition panel stays open, and menu listeners are
        // notified exactly once.
        assertEquals(1, told)
    }

    @Test
    fun aTrimConfirmedOverTheCompositionHidesItAndIsUndoneThere() {
        val editor = startEditor(withVideo())
        editor.panelView<RecyclerView>(R.id.tool_list).clickAt(0)
        val composition = editor.menu.currentPanel.toolView
        editor.menu.showMenu("imgly_tool_trim")
        idle()
        // The composition's tool view is hidden (alpha 0) while the trim tool is shown over it and
        // shown again (alpha 1) after confirming.
        assertEquals(0f, composition.alpha)
        // Dragging from 90% to 70% moves the end handle to 7 s, so the duration reads 0:07.
        editor.drag(0.9f, 0.7f)
        assertEquals("0:00 0:07", editor.labels())
        editor.options().clickAt(1)
        assertEquals(1f, composition.alpha)
        assertEquals("0:00 0:07", editor.labels())

        // Here `options()` is the composition panel's list again, and option 1 there brings the
        // clip back to 0:10.
        editor.options().clickAt(1)
        assertEquals("0:00 0:10", editor.labels())
    }

    @Test
    fun theMainMenuUndoesAToolAsOneStepAndAToolLeftUnchangedAsNone() {
        val settingsList = withVideo()
        // Only undo and redo are configured as main canvas actions, so the main menu's option list
        // holds exactly those two items.
        Configuration().apply { mainCanvasActions = arrayOf(MainCanvasAction.UNDO, MainCanvasAction.REDO) }.applyOn(settingsList)
        val editor = startEditor(settingsList)
        val undoRedo = editor.options()
        val accept = { editor.findViewById<android.view.View>(R.id.imgly_accept)!!.performClick().also { idle() } }
        editor.panelView<RecyclerView>(R.id.tool_list).clickAt(0)
        accept()
        // Accepting the composition tool without a change records no step, so undo and redo both
        // stay inactive.
        assertFalse(undoRedo.itemAt(0).isActivated || undoRedo.itemAt(1).isActivated)

        editor.panelView<RecyclerView>(R.id.tool_list).clickAt(0)
        editor.menu.showMenu("imgly_tool_trim")
        idle()
        // Dragging from 10% to 50% puts the start at 5 s.
        editor.drag(0.1f, 0.5f)
        editor.options().clickAt(1)
        accept()
        val start = { editor.stateHandler[VideoCompositionSettings::class].sources[0].start }
        assertEquals(5_000_000_000L, start())
        // A single undo brings the start from 5 s back to 0, so the whole tool session counts as
        // one step, and redo restores 5 s.
        undoRedo.clickAt(0)
        assertEquals(0L, start())
        assertFalse(undoRedo.itemAt(0).isActivated)
        undoRedo.clickAt(1)
        assertEquals(5_000_000_000L, start())
    }
}
