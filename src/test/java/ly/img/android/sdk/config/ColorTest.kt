/*
 * Checks that `Color.parseRaw` builds an ARGB int from a list of three or four fractional parts
 * and ignores input it cannot use.
 */
package ly.img.android.sdk.config

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorTest {
    @Test
    fun parsesThreeAndFourParts() {
        val color = Color()
        // Three parts give opaque colour: 1.0 → FF, 0.5 → 7F (127.5 truncated), 0 → 00, so the
        // value is 0xFFFF7F00. Mixed Double, Float and Int parts are accepted.
        color.parseRaw(arrayListOf(1.0, 0.5f, 0))
        assertEquals(0xFF_FF_7F_00.toInt(), color.value)
        // A fourth part is alpha, so 0.5 sets the top byte to 7F.
        color.parseRaw(arrayListOf(0.0, 0.0, 1.0, 0.5))
        assertEquals(0x7F_00_00_FF, color.value)
    }

    @Test
    fun badInputKeepsValueAndBadPartBecomes255() {
        val color = Color()
        color.value = 0x12345678
        // A two-part list, a three-part list built with `listOf`, and a string all leave the
        // earlier value untouched.
        color.parseRaw(arrayListOf(1.0, 0.0))
        color.parseRaw(listOf(1.0, 0.0, 0.0))
        color.parseRaw("red")
        assertEquals(0x12345678, color.value)
        // Parts that are out of range (2.0) or not numbers ("x") each become 0xFF, giving
        // 0xFFFFFF00.
        color.parseRaw(arrayListOf(2.0, "x", 0.0))
        assertEquals(0xFF_FF_FF_00.toInt(), color.value)
    }
}
