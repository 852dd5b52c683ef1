/*
 * Stand-in for Play Core 1.x review (not served by any reachable registry). There is no store
 * here: the request succeeds with a ReviewInfo and the launch completes without showing anything.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(true, new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(true, null);
    }
}
