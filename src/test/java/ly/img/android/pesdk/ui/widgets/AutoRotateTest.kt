/*
 * Checks that both auto-rotating views follow the shared `OrientationManager` singleton along the
 * shorter turn, and only while attached. Each test passes a subclass that records every rotation
 * it is given into `turns`. The shared routine attaches the view to a live editor and feeds
 * orientation changes. It then checks the final rotation and that no recorded value falls strictly
 * between 0 and 270.
 */
package ly.img.android.pesdk.ui.widgets

import android.view.View
import android.view.ViewGroup
import feature.Product
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.idle
import ly.img.android.pesdk.ui.activity.startEditor
import ly.img.android.pesdk.utils.OrientationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AutoRotateTest {
    private val turns = ArrayList<Float>()

    private fun turnsTheShortWayWhileAttached(view: View) {
        val editor = startEditor(SettingsList(Product.PHOTO))
        val container = editor.findViewById<ViewGroup>(R.id.imgly_panel_container)!!
        container.addView(view)
        val orientation = OrientationManager.getInstance()

        // An orientation of 85 ends at 270 by way of −90, not by counting up from 0 through values
        // below 270.
        orientation.onOrientationChanged(85)
        idle(600)
        assertEquals(270f, view.rotation, 0f)
        assertTrue(turns.toString(), turns.contains(-90f) && turns.none { it > 0f && it < 270f })
        turns.clear()
        // Returning to 2 ends at 0 by way of 360, again without passing through 0–270.
        orientation.onOrientationChanged(2)
        idle(600)
        assertEquals(0f, view.rotation, 0f)
        assertTrue(turns.toString(), turns.contains(360f) && turns.none { it > 0f && it < 270f })

        container.removeView(view)
        // Once detached, the view no longer reacts: 180 leaves the rotation at 0.
        orientation.onOrientationChanged(180)
        idle(600)
        assertEquals(0f, view.rotation, 0f)
        // Resets the singleton's orientation so later tests start from 0.
        orientation.onOrientationChanged(0)
    }

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun layoutFollowsOrientation() = turnsTheShortWayWhileAttached(object : AutoRotateLayout(context, null) {
        override fun setRotation(rotation: Float) = super.setRotation(rotation).also { turns.add(rotation) }
    })

    @Test
    fun imageFollowsOrientation() = turnsTheShortWayWhileAttached(object : AutoRotateImageSource(context, null) {
        override fun setRotation(rotation: Float) = super.setRotation(rotation).also { turns.add(rotation) }
    })
}
