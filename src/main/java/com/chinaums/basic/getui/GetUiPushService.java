/*
 * A push service subclass with no overrides, so PushService supplies all of its behaviour.
 */
package com.chinaums.basic.getui;

import com.igexin.sdk.PushService;

public class GetUiPushService extends PushService {
}
