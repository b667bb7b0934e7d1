/*
 * Stand-in for the Vitamio player library: its setup check. Playback goes through Android's own
 * player, which needs no libraries unpacked first.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
