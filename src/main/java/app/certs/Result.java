package app.certs;

public class Result {
    public static final Result SUCCESS = new Result(true, null, null);
    public final boolean success;
    public final Throwable error;

    public Result(boolean success, String message, Exception error) {
        this.success = success;
        this.error = error;
    }

    public static Result failure(String message) {
        return new Result(false, message, null);
    }

    public static Result failureWithException(Exception e, String message) {
        return new Result(false, message, e);
    }

    public void run() {
    }
}
