package com.obveria.network.entity;

/**
 * The server's reply envelope {code, message, obj}; obj is kept as JSON text (or the plain string it was).
 */
public class BaseJsonEntity {
    /**
     * Entities built from a server reply always have a code, because dispatch rejects envelopes
     * without one. Failures detected on this side use "400". obj may be null.
     */
    private final String code;
    private final String message;
    private final String obj;

    public BaseJsonEntity(String code, String message, String obj) {
        this.code = code;
        this.message = message;
        this.obj = obj;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getObj() {
        return obj;
    }
}
