package com.obveria.network.action;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * Callbacks of one request, all on the main thread: success only on code "200"; every failure reaches both
 * onResponeseFail overloads; onFinish (and so onResponesefinish) runs last, always.
 */
public abstract class HttpResponseHandler {

    public abstract void onResponeseSucess(int code, BaseJsonEntity baseJson);

    public void onResponeseFail(BaseJsonEntity baseJson) {
    }

    public void onResponeseFail(Throwable reason, String e) {
    }

    /** The exchange itself failed (no connection, bad HTTP status): the failure entity carries code "400". */
    public void onFailure(Throwable error, String content) {
        // The Throwable overload runs first, then the entity one, so a subclass overriding either
        // sees every connection and HTTP failure.
        onResponeseFail(error, content);
        // Code "400" marks a failure found on this side, not a server reply.
        onResponeseFail(new BaseJsonEntity("400", content, ""));
    }

    public void onFinish() {
        onResponesefinish();
    }

    public void onResponesefinish() {
    }
}
