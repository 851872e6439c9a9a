// Stand-in for the ad SDK's ad-request builder.
package i0;

public final class g_2 {
    public final int flags;

    public g_2(int flags) {
        this.flags = flags;
    }
}
