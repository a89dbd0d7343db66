// Replacement backend: the answer of an endpoint, sent as the envelope {code, message, obj}.
package shopserver;

/** An endpoint's answer. Returned for success; thrown (it is an exception) to fail from anywhere in a handler. */
public final class Reply extends RuntimeException {
    final String code;
    final Object obj;

    Reply(String code, String message, Object obj) {
        super(message, null, false, false);
        this.code = code;
        this.obj = obj;
    }

    /** Success (code "200"); obj is a JSONObject, JSONArray, String, or null for {}. */
    public static Reply ok(String message, Object obj) {
        return new Reply("200", message, obj);
    }

    /** Failure (code "400"): the message is toasted. */
    public static Reply fail(String message) {
        return new Reply("400", message, null);
    }

    /** Failure (code "400") whose obj the app reads (e.g. a login that needs binding). */
    public static Reply fail(String message, Object obj) {
        return new Reply("400", message, obj);
    }
}
