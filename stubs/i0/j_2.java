// Stand-in for the ad SDK's ad size, in dp.
package i0;

public final class j_2 {
    /** The 300 × 250 medium rectangle. */
    public static final j_2 i = new j_2(300, 250);

    public final int width;
    public final int height;

    public j_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
