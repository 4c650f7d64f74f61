// Stand-in for com.google.android.play.core.review.ReviewManagerFactory (Play In-App Review), under
// the obfuscated package the code imports. No Play Store is reachable, so every review is refused.
package e.g.b.c.a.d;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;

public final class ReviewManagerFactory
{
    /** create */
    public static ReviewManager a(Context context)
    {
        return new ReviewManager()
        {
            @Override
            public Task<ReviewInfo> a()
            {
                return refused();
            }

            @Override
            public Task<Void> b(Activity activity, ReviewInfo info)
            {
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
