/*
 * Stand-in for DSBridge's DWebView (wendu.dsbridge, not served): a plain replacement, not the real
 * library. A WebView that keeps each object given to addJavascriptObject under its namespace. A page
 * calls window._dsbridge.call("namespace.method", '{"data":arg,"_dscbstub":"cb"}'); the object's
 * @JavascriptInterface method of that name then runs on the main thread with arg (and, when it takes
 * one, a CompletionHandler whose complete(value) runs cb(value) in the page).
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String name, String args) throws JSONException {
                return DWebView.this.call(name, new JSONObject(args));
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    private String call(String name, JSONObject args) {
        int dot = name.lastIndexOf('.');
        Object object = objects.get(dot < 0 ? "" : name.substring(0, dot));
        Method method = null;
        for (Method m : object == null ? new Method[0] : object.getClass().getMethods()) {
            if (m.getName().equals(name.substring(dot + 1)) && m.isAnnotationPresent(JavascriptInterface.class)) {
                method = m;
            }
        }
        if (method == null) {
            return "{\"code\":-1,\"data\":\"" + name + " not found\"}";
        }
        Object data = args.opt("data");
        String callback = args.optString("_dscbstub", null);
        CompletionHandler<Object> handler = value -> {
            if (callback != null) {
                post(() -> evaluateJavascript(callback + "(" + JSONObject.quote(String.valueOf(value)) + ")", null));
            }
        };
        Method found = method;
        post(() -> {
            try {
                if (found.getParameterTypes().length == 2) {
                    found.invoke(object, data, handler);
                } else {
                    found.invoke(object, data);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        return "{\"code\":0}";
    }
}
