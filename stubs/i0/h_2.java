// Stand-in for the ad SDK's ad request, made from its builder.
package i0;

public final class h_2 {
    public final g_2 builder;

    public h_2(g_2 builder) {
        this.builder = builder;
    }
}
