// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads).
package com.google.android.gms.ads;

public class AdError
{
    public final int code;
    public final String domain;
    private final String message;

    public AdError(int code, String message, String domain)
    {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage()
    {
        return message;
    }
}
