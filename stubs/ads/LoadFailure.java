// Stand-in for the ad SDK's load error.
package ads;

public final class LoadFailure {
    public final String message;

    public LoadFailure(String message) {
        this.message = message;
    }
}
