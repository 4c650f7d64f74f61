// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings and its Builder (s.b_2),
// under the obfuscated names the code imports.
package e.g.e.e0;

public class s
{
    public final long minimumFetchIntervalInSeconds;

    s(long minimumFetchIntervalInSeconds)
    {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class b_2
    {
        private long minimumFetchIntervalInSeconds = 43200;

        /** setMinimumFetchIntervalInSeconds */
        public b_2 d(long seconds)
        {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        /** build */
        public s c()
        {
            return new s(minimumFetchIntervalInSeconds);
        }
    }
}
