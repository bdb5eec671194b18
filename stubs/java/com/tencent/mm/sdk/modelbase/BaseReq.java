/*
 * Stand-in for the (old) WeChat SDK's BaseReq: the type of a request sent to the WeChat app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
