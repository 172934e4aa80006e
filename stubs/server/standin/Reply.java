/*
 * Part of the stand-in carpool server: what an endpoint answers, sent as the app's envelope
 * {"code":...,"message":...,"data":...}; a null data is left out of the body.
 */
package standin;

public class Reply {
    public final int code;
    public final String message;
    public final Object data;

    private Reply(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /** Code 200; data is turned into JSON by Gson (a JsonElement goes as it is). */
    public static Reply ok(String message, Object data) {
        return new Reply(200, message, data);
    }

    public static Reply fail(int code, String message) {
        return new Reply(code, message, null);
    }
}
