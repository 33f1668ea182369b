package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigAspect

/**
 * The tools a configuration can list for the main menu.
 */
enum class Tool { COMPOSITION, AUDIO, ADJUSTMENT, BRUSH, FILTER, FOCUS, FRAME, OVERLAY, STICKER, TEXT, TEXTDESIGN, TRANSFORM, TRIM }

/**
 * The actions a configuration can list for the main canvas.
 */
enum class MainCanvasAction { REMOVE_BACKGROUND, SOUND_ON_OFF, PLAY_PAUSE, UNDO, REDO }

/**
 * The transform tool's options: whether free crop is offered (null leaves the default).
 */
class Transform {
    var allowFreeCrop: Boolean? = null

    fun applyOn(settingsList: SettingsList) {
        allowFreeCrop?.let { settingsList.getSettingsModel(UiConfigAspect::class.java).setFreeCropAllowed(it) }
    }
}

/**
 * Sections of a configuration that have no options of their own yet: they apply nothing.
 */
open class Section {
    fun applyOn(settingsList: SettingsList) {}
}

class Adjustment : Section()
class Brush : Section()
class Export : Section()
class FilterClass : Section()
class Focus : Section()
class FrameClass : Section()
class AudioClass : Section()
class CompositionClass : Section()
class OverlayClass : Section()
class StickerClass : Section()
class Text : Section()
class TrimClass : Section()
class Textdesign : Section()
class WatermarkClass : Section()
class Custom

/**
 * How layers snap while they are turned ([rotation]) and moved ([position]); null leaves each as
 * it is.
 */
class Snapping {
    var rotation: Rotation? = null
    var position: Position? = null

    /**
     * Angles in degrees, and the snap range in dp.
     */
    class Rotation {
        var enabled: Boolean? = null
        var snapToAngles: FloatArray? = null
        var threshold: Double? = null
    }

    /**
     * Edges and centres as parts of the image, and the snap range in dp.
     */
    class Position {
        var enabled: Boolean? = null
        var snapToTop: Float? = null
        var snapToLeft: Float? = null
        var snapToRight: Float? = null
        var snapToBottom: Float? = null
        var snapToHorizontalCenter: Float? = null
        var snapToVerticalCenter: Float? = null
        var threshold: Double? = null
    }
}
