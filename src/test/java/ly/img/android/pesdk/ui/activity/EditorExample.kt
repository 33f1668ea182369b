/*
 * Runs the editor under Robolectric with native graphics as one test. A VESDK settings list is
 * given four tools and three canvas actions, then the activity is started. The label of each tool
 * row is printed, and the decor view is drawn into a bitmap that is saved as a PNG.
 */
package ly.img.android.pesdk.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import feature.Product
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.sdk.config.Configuration
import ly.img.android.sdk.config.MainCanvasAction
import ly.img.android.sdk.config.Tool
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's example: starts the editor in the host (Robolectric), prints the main menu's tools
 * and saves a screenshot to target/editor.png. Run it with `mvn -B test -Dtest=EditorExample`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorExample {
    @Test
    fun startEditor() {
        val settingsList = SettingsList(Product.VESDK)
        Configuration().apply {
            tools = arrayOf(Tool.COMPOSITION, Tool.TRIM, Tool.STICKER, Tool.TEXTDESIGN)
            mainCanvasActions = arrayOf(MainCanvasAction.PLAY_PAUSE, MainCanvasAction.UNDO, MainCanvasAction.REDO)
        }.applyOn(settingsList)
        val editor = startEditor(settingsList)

        val tools = editor.findViewById<RecyclerView>(R.id.tool_list)!!
        // The rows are reached through itemAt, which lays out the list before each row is read.
        for (position in 0 until tools.adapter!!.itemCount) {
            println("Tool: " + tools.itemAt(position).findViewById<TextView>(R.id.imgly_item_label)!!.text)
        }
        val window = editor.window.decorView
        // The bitmap takes the decor view's size after setup; createBitmap throws if the width or
        // height is zero.
        val screenshot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(screenshot))
        // The path is relative to the working directory, and use closes the stream even if
        // compress throws.
        File("target/editor.png").outputStream().use { screenshot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/editor.png")
    }
}
