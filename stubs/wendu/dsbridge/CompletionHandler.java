/*
 * Stand-in for DSBridge's CompletionHandler (wendu.dsbridge, not served): a plain replacement, not the
 * real library. DWebView hands one to a JavaScript object's method; complete() sends the result to the
 * page's callback.
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
