// Stand-in for Play Core's review info (needs the Play Store).
package com.google.android.play.core.review;

public class ReviewInfo {
}
