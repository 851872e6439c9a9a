/*
 * Sends every WebView resource request, from either callback overload, through the
 * WebViewAssetLoader and links page and renderer events back to the activity. After the appassets
 * index.html finishes loading, finishHandler (a RunStartFunction) gets the view so it can start a
 * queued run. Main-frame load failures and all HTTP error statuses are only logged. A renderer
 * loss calls crashHandler.create(), and the client reports the loss as handled.
 */
package app.ui;

import android.net.Uri;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.MainActivityInitializer;

import androidx.webkit.WebViewAssetLoader;

import checks.NullChecks;

/**
 * WebViewClient that serves requests through [assetLoader], logs load
 * failures, runs [finishHandler] once index.html has finished loading and
 * hands renderer crashes to [crashHandler].
 */
public final class AssetWebViewClient extends WebViewClient {

    public final WebViewAssetLoader assetLoader;
    public final MainActivityInitializer crashHandler;
    public final RunStartFunction finishHandler;

    public AssetWebViewClient(WebViewAssetLoader assetLoader, MainActivityInitializer crashHandler, RunStartFunction finishHandler) {
        NullChecks.checkParameter(assetLoader, "assetLoader");
        this.assetLoader = assetLoader;
        this.crashHandler = crashHandler;
        this.finishHandler = finishHandler;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        NullChecks.checkParameter(view, "view");
        NullChecks.checkParameter(url, "url");
        return assetLoader.shouldInterceptRequest(Uri.parse(url));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        NullChecks.checkParameter(view, "view");
        NullChecks.checkParameter(request, "request");
        return assetLoader.shouldInterceptRequest(request.getUrl());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        NullChecks.checkParameter(view, "view");
        NullChecks.checkParameter(url, "url");
        super.onPageFinished(view, url);
        // This is an exact string match, so a URL with a query, a fragment or another path does
        // not trigger the start.
        if (url.equals("https://appassets.androidplatform.net/index.html")) {
            finishHandler.invoke(view);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        NullChecks.checkParameter(view, "view");
        NullChecks.checkParameter(request, "request");
        NullChecks.checkParameter(error, "error");
        super.onReceivedError(view, request, error);
        // Subresource failures are not logged here; only a failure of the main frame is.
        if (request.isForMainFrame()) {
            Log.e("BallinWebView", "Main frame load error: " + error.getDescription());
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        NullChecks.checkParameter(view, "view");
        NullChecks.checkParameter(request, "request");
        NullChecks.checkParameter(errorResponse, "errorResponse");
        super.onReceivedHttpError(view, request, errorResponse);
        // Every HTTP error status is logged, including those for images, scripts and other
        // subresources.
        Log.e("BallinWebView", "HTTP " + errorResponse.getStatusCode() + " for " + request.getUrl());
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        NullChecks.checkParameter(view, "view");
        NullChecks.checkParameter(detail, "detail");
        Log.e("BallinWebView", "Renderer gone (didCrash=" + detail.didCrash() + ", priorityAtExit=" + detail.rendererPriorityAtExit() + ")");
        crashHandler.create();
        // Returning true tells WebView the app has dealt with the lost renderer, which keeps the
        // app process alive; returning false would let the system end it.
        return true;
    }
}
