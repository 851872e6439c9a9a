package app.webview;

/**
 * Pairs the decor draw listener with what reports the activity fully drawn.
 */
public final class ReadyTask {
    public final DecorDrawListener drawListener;
    public final MainActivityInitializer onReady;

    public ReadyTask(DecorDrawListener drawListener, MainActivityInitializer onReady) {
        this.drawListener = drawListener;
        this.onReady = onReady;
    }
}
