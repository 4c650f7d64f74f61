// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings and its Builder. Nothing
// is fetched here, so no setting is kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings
{
    public static class Builder
    {
        public Builder setMinimumFetchIntervalInSeconds(long seconds)
        {
            return this;
        }

        public FirebaseRemoteConfigSettings build()
        {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
