// Stand-in for com.google.android.gms.ads.AdValue (Google Mobile Ads): a type only; no ad ever earns.
package com.google.android.gms.ads;

public final class AdValue
{
    private AdValue()
    {
    }
}
