// Stand-in for the old WeChat SDK's request base.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
