/*
 * Creates a Play review manager for the activity and immediately starts the asynchronous request
 * for review flow info, keeping the pending task in reviewInfoTask so its result can be read once
 * it completes.
 */
package ads.appopen;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ReviewHelper
{
    public ReviewManager reviewManager;
    public Task<ReviewInfo> reviewInfoTask;
    public Activity activity;

    public ReviewHelper(Activity activity)
    {
        this.activity = activity;
        reviewManager = ReviewManagerFactory.create(activity);
        reviewInfoTask = reviewManager.requestReviewFlow();
    }
}
