// Stand-in for com.google.android.play.core.review.ReviewManager (Play In-App Review), under the
// obfuscated package the code imports.
package e.g.b.c.a.d;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public interface ReviewManager
{
    /** requestReviewFlow */
    Task<ReviewInfo> a();

    /** launchReviewFlow */
    Task<Void> b(Activity activity, ReviewInfo info);
}
