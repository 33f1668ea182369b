package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

// Settings of tools whose panels are not in this project: the main menu's history names them,
// they hold no values here.

class TransformSettings : ImglySettings()
class ColorAdjustmentSettings : ImglySettings()
class FilterSettings : ImglySettings()
class AudioOverlaySettings : ImglySettings()
class FocusSettings : ImglySettings()
class OverlaySettings : ImglySettings()
class FrameSettings : ImglySettings()
class BrushSettings : ImglySettings()
