// Stand-in for com.google.android.play.core.review.ReviewManagerFactory (Play In-App Review). No Play
// Store is reachable, so every review is refused.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory
{
    public static ReviewManager create(Context context)
    {
        return new ReviewManager()
        {
            @Override
            public Task<ReviewInfo> requestReviewFlow()
            {
                return refused();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info)
            {
                // Launching fails here too, whereas Play's launchReviewFlow completes successfully
                // whether or not a review was shown.
                return refused();
            }
        };
    }

    private static <T> Task<T> refused()
    {
        Log.i("ReviewManager", "review refused: Play Store not available");
        return Tasks.forException(new IllegalStateException("Play Store not available"));
    }
}
