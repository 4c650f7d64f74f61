// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings and its Builder (s.b_2),
// under the obfuscated names the code imports. Nothing is fetched here, so no setting is kept.
package e.g.e.e0;

public class s
{
    public static class b_2
    {
        /** setMinimumFetchIntervalInSeconds */
        public b_2 d(long seconds)
        {
            return this;
        }

        /** build */
        public s c()
        {
            return new s();
        }
    }
}
