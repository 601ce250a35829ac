package web.compat;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import boundary.Reflection;
import internal.MessageListenerAdapter;
import internal.WebFeatures;
import internal.WebViewGlue;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.json.JSONException;

/**
 * Helper class for web messages posted from JavaScript.
 */
public final class WebMessageHelper {

  /**
   * Interface for callback when a script in the frame posts a message to the WebView.
   */
  public interface MessageCallback {
    /**
     * Called with a message posted by script.
     *
     * @param view        the WebView from which the message originated.
     * @param message     a message sent from script.
     * @param sourceOrigin the Uri of the source origin.
     */
    void onPostMessage(
        WebView view,
        WebMessage message,
        Uri sourceOrigin,
        boolean isMainFrame,
        InvocationContext replyProxy)
        throws IllegalAccessException, InvocationTargetException, JSONException;
  }

  public interface ReplyProxy {
  }

  public static final int DEFAULT_FLAGS = 0;

  static {
    Uri.parse("*");
    Uri.parse("");
  }

  /**
   * Injects a JavaScript object named {@code jsObjectName} into the frames of the WebView whose
   * origin matches one of {@code allowedOriginRules}. Messages posted to it are passed to
   * {@code listener}.
   *
   * <p>Throws when the feature is not supported.
   *
   * @param webView           the WebView instance that the message listener is added to.
   * @param jsObjectName the name of injected JavaScript object in the global scope.
   * @param allowedOriginRules a list of matching rules for the allowed origins.
   * @param listener          the callback when a postMessage is called.
   */
  public static void addWebMessageListener(
      WebView webView,
      String jsObjectName,
      Set<String> allowedOriginRules,
      MessageCallback listener) {
    // Unsupported feature: the exception is thrown and nothing is registered.
    if (!WebFeatures.MESSAGE_LISTENER.isSupported()) {
      throw WebFeatures.unsupportedOperation();

    } else {
      // The array is sized to the set, so rule order follows the set's iteration order.
      final String[] rules = new String[allowedOriginRules.size()];
      allowedOriginRules.toArray(rules);
      // The listener is not passed on directly. It goes in wrapped in a MessageListenerAdapter
      // inside a Reflection.DelegatingHandler.
      WebViewGlue.Holder.FACTORY.createWebView(webView).addWebMessageListener(
          jsObjectName,
          rules,
          new Reflection.DelegatingHandler(
              new MessageListenerAdapter(listener)
          ));
    }
  }

  /**
   * Get the PackageInfo for the loaded WebView provider.
   */
  @SuppressLint("PrivateApi")
  public static PackageInfo getWebViewPackageInfo()
      throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
      InvocationTargetException {
    // Reflective call to a non-public static method, so invoke takes null as the receiver. If the
    // class or method is absent on a platform, this surfaces as the declared
    // ClassNotFoundException or NoSuchMethodException.
    return (PackageInfo)
        Class.forName("android.webkit.WebViewFactory")
            .getMethod("getLoadedPackageInfo")
            .invoke(null);
  }
}
