/*
 * Extends the Getui SDK's PushService and adds no code of its own.
 */
package com.renvodex.push;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {
}
