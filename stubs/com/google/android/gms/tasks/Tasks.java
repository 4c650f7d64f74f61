// Stand-in for com.google.android.gms.tasks.Tasks (Google Play services): tasks that are already
// complete, so listeners run at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public final class Tasks
{
    public static <T> Task<T> forResult(T result)
    {
        return new Done<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception)
    {
        return new Done<>(null, exception);
    }

    private static final class Done<T> extends Task<T>
    {
        private final T result;
        private final Exception exception;

        Done(T result, Exception exception)
        {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful()
        {
            return exception == null;
        }

        @Override
        public T getResult()
        {
            // A failed task throws IllegalStateException here, while the Play services Task throws
            // RuntimeExecutionException wrapping the cause.
            if(exception != null)throw new IllegalStateException(exception);
            return result;
        }

        @Override
        public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener)
        {
            listener.onComplete(this);
            return this;
        }
    }
}
