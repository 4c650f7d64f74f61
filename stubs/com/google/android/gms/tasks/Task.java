// Stand-in for com.google.android.gms.tasks.Task (Google Play services): the members the code calls.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult>
{
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
