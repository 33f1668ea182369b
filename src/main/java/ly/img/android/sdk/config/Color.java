/*
 * Turns a config value holding a list of three or four numbers in the range 0 to 1 into a packed
 * ARGB int, held in value. Input that isn't a list leaves value unchanged, and a list of the wrong
 * length keeps the previous value and logs an error.
 */
package ly.img.android.sdk.config;

import android.util.Log;

import java.util.ArrayList;

import kotlin.ranges.RangesKt;

public final class Color {
   private int value;

   /**
    * Accepts Double, Float or Integer parts. Any other type, null, or a number outside 0 to 1 is
    * logged and read as 255 instead of failing.
    */
   private static int toColorComponent(Object owner, Object part) {
      Double component = part instanceof Double ? (Double) part : (part instanceof Float ? Double.valueOf((Float) part) : (part instanceof Integer ? Double.valueOf((Integer) part) : null));
      if(component != null && RangesKt.rangeTo(0.0D, 1.0D).contains(component)) {
         // Truncates rather than rounds, so 0.5 gives 127.5 and becomes 127.
         return (int)(component.doubleValue() * 255.0F);
      } else {
         String message = "can't read color, value parts must be in range 0.0 - 1.0 " + owner;
         Log.e("ConfigLoader", message);
         return 255;
      }
   }

   public final int getValue() {
      return this.value;
   }

   public final void parseRaw(Object raw) {
      ArrayList parts;
      if(raw instanceof ArrayList) {
         parts = (ArrayList)raw;
      } else {
         parts = null;
      }

      // A raw value that is not an ArrayList skips everything silently, with no log.
      if(parts != null) {
         int argb;
         try {
            if(parts.size() == 4) {
               // RGBA: alpha is the last element
               int alpha = toColorComponent(raw, parts.get(3));
               int red = toColorComponent(raw, parts.get(0));
               int green = toColorComponent(raw, parts.get(1));
               int blue = toColorComponent(raw, parts.get(2));
               argb = android.graphics.Color.argb(alpha, red, green, blue);
            } else if(parts.size() == 3) {
               int red = toColorComponent(raw, parts.get(0));
               int green = toColorComponent(raw, parts.get(1));
               int blue = toColorComponent(raw, parts.get(2));
               // With only three parts the color is fully opaque.
               argb = android.graphics.Color.argb(255, red, green, blue);
            } else {
               String message = "Color array must have 3 value for RGB or 4 values for RGBA, but the value is " + raw;
               Log.e("ConfigLoader", message);
               argb = this.value;
            }
         } catch (Exception e) {
            // Any exception while reading the parts keeps the old color rather than a partly built
            // one.
            String message = "can't parse color value " + raw;
            Log.e("ConfigLoader", message);
            argb = this.value;
         }

         this.value = argb;
      }
   }

   public final void setValue(int value) {
      this.value = value;
   }
}
