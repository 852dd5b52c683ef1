/*
 * Stand-in for Play Core 1.x review (not served by any reachable registry): the handle of a review
 * flow, which holds nothing here.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
