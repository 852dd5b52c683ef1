/*
 * Stand-in for Play Core 1.x review (not served by any reachable registry).
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    /**
     * Context is ignored here, while Play Core uses it.
     */
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
