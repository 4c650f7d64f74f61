// Stand-in for com.google.android.play.core.review.ReviewInfo (Play In-App Review): a type only; the
// review stand-in never hands one out.
package com.google.android.play.core.review;

public abstract class ReviewInfo
{
}
