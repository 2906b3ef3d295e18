/*
 * Formats a positive number of seconds as minute and second fields, with an hour field in front
 * from one hour up. Fields below 10 are padded and joined by decoded separators.
 */
package com.vivo.mobilead.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class TimeFormatUtils {

  public static String formatDuration(long durationSeconds) {

    // Zero or negative durations give an empty string.
    if (durationSeconds <= 0) {
      return "";
    }
    try {

      StringBuilder sb = new StringBuilder();

      // hour
      int hour = (int) durationSeconds / 3600;
      // Example for 3725 s: hour is 1, so the pad, "1" and a separator are written. 125 s remain,
      // so minute is 2 and padded, leaving second 5, also padded. The int cast applies before the
      // division, so durations beyond the int range wrap before hours are taken.
      if (hour >= 1) {
        if (hour < 10) {
          sb.append(HexDecryptUtils.decrypt(new byte[]{}, 0x3d));
        }
        sb.append(hour);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 0xff));
      }

      // minute
      long durationMinutes = durationSeconds - hour * 3600;
      int minute = (int) durationMinutes / 60;
      if (minute >= 1) {
        if (minute < 10) {
          sb.append(HexDecryptUtils.decrypt(new byte[]{}, 0xae));
        }
        sb.append(minute);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 0x2b));
      } else {
        // Zero minutes write a decoded placeholder instead of a number, so the minute field always
        // appears. Seconds do the same at zero.
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 0xd7));
      }

      // second
      long durationSecs = durationMinutes - minute * 60;
      int second = (int) durationSecs;
      if (second >= 1) {
        if (second < 10) {
          sb.append(HexDecryptUtils.decrypt(new byte[]{}, 0x30));
        }
        sb.append(second);
      } else {
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 0xb1));
      }

      return sb.toString();
    } catch (Exception e) {
      return "";
    }
  }
}
