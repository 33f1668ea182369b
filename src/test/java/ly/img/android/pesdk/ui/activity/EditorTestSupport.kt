package ly.img.android.pesdk.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the editor as a caller does: a settings list in the intent. */
fun startEditor(settingsList: SettingsList): EditorActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), EditorActivity::class.java)
        .putExtra(EditorActivity.EXTRA_SETTINGS_LIST, settingsList)
    return Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get().also { idle() }
}

fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

val EditorActivity.menu: UiStateMenu get() = stateHandler.getStateModel(UiStateMenu::class.java)

fun <T : View> EditorActivity.panelView(id: Int): T = menu.currentPanel.toolView.findViewById<T>(id)!!

/** Clicks the list's item at the position, as a user does. */
fun RecyclerView.clickAt(position: Int) {
    itemAt(position).performClick()
    idle()
}

/** The item's view once the list is laid out (without change animations, which keep old views). */
fun RecyclerView.itemAt(position: Int): View {
    itemAnimator = null
    idle()
    return findViewHolderForAdapterPosition(position)!!.itemView
}
