package web.compat;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pair;

/**
 * Serves WebView requests from registered handlers. A request is handled when its scheme is
 * https (or http, where allowed), its host is the configured domain and its path starts with a
 * registered path prefix.
 */
public final class WebAssetLoader {

  /**
   * Handlers are tried in list order and the first non-null response wins. Where prefixes overlap,
   * an earlier handler shadows later ones.
   */
  public final List<PathMatcher> mHandlers;

  public WebAssetLoader(ArrayList<PathMatcher> handlers) {
    mHandlers = handlers;
  }

  /**
   * Attempt to retrieve the WebResourceResponse associated with the given <code>url</code>.
   *
   * Returns the first non-null response of a matching handler, or <code>null</code> if no
   * handler gives one.
   *
   * @param url the url to be intercepted.
   */
  public final WebResourceResponse shouldInterceptRequest(Uri url) {
    for (PathMatcher handler : mHandlers) {
      WebResourceResponse response = handler.handle(url);
      if (response != null) return response;
    }

    return null;
  }

  /**
   * Builder class for {@link WebAssetLoader}.
   */
  public static final class Builder {

    public final ArrayList<Pair> handlerList = new ArrayList<>();
    /**
     * Every matcher built by this builder uses this one domain unless it is changed before
     * build().
     */
    public String mDomain = "appassets.androidplatform.net";

    /**
     * Build the configured {@link WebAssetLoader}.
     */
    public final WebAssetLoader build() {
      ArrayList<PathMatcher> handlers = new ArrayList<>();
      // Each pair must hold a String path first and a PathHandler second. Anything else fails the
      // casts with ClassCastException.
      for (Pair handlerData : handlerList) {
        handlers.add(new PathMatcher(
            mDomain,
            (String) handlerData.first,
            (PathHandler) handlerData.second
        ));
      }
      return new WebAssetLoader(handlers);
    }
  }

  /**
   * Handles a request whose path starts with a registered prefix; the prefix is removed from the
   * path that is passed in.
   */
  public interface PathHandler {
    WebResourceResponse handle(String path);
  }

  /**
   * Class that bundles together a {@link PathHandler} and the host and path prefix to test the
   * url against.
   */
  public static final class PathMatcher {

    public final boolean allowHttp;
    public final PathHandler handler;
    public final String authority;
    public final String pathPrefix;

    public PathMatcher(String domain, String path, PathHandler handler) {
      // Prefixes must begin and end with '/'. "/assets/" is accepted, while "/assets" and ""
      // throw. The isEmpty check runs first so that charAt(0) is never reached on an empty string.
      if (path.isEmpty() || path.charAt(0) != '/') {
        throw new IllegalArgumentException("Path should start with a slash '/'.");
      }
      if (!path.endsWith("/")) {
        throw new IllegalArgumentException("Path should end with a slash '/'");
      }
      this.authority = domain;
      this.pathPrefix = path;
      // Always false here, so http URLs are never handled and only https can match.
      this.allowHttp = false;
      this.handler = handler;
    }

    public WebResourceResponse handle(Uri url) {
      if (url.getScheme().equals("http") && !allowHttp) {
        return null;
      }
      if (!(url.getScheme().equals("http") || url.getScheme().equals("https"))
          || !url.getAuthority().equals(authority)
          || !url.getPath().startsWith(pathPrefix)) {
        return null;
      }
      // The prefix is removed before the handler sees the path. For example, "/assets/img/a.png"
      // with prefix "/assets/" is passed on as "img/a.png".
      return handler.handle(url.getPath().replaceFirst(pathPrefix, ""));
    }
  }
}
