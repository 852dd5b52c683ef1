/*
 * Stand-in for the Animatoo library (not served by any reachable registry): only the member the
 * app calls.
 */
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;

public class Animatoo {

    /** Fades between the screen being left and the one being opened. */
    public static void animateFade(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
