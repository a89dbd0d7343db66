package com.obveria.network.action;

/**
 * Answer of {@link BaseAction#getRequestUrl}: the value the key stands for, or why it could not be had.
 */
public abstract class OnGetRequestUrl {

    /**
     * urlString is null when the loaded map has no such key.
     */
    public abstract void onSuccess(String urlString);

    public void onFail(Throwable reason, String e) {
    }
}
