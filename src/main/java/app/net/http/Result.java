/*
 * Carries a value, an Error, or both, built through three constructors or the matching static
 * factories. Both fields are final, so a Result never changes after it is built.
 */
package app.net.http;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class Result<T> {

    public final T value;
    public final Error error;

    public Result(Error error) {
        this.value = null;
        this.error = error;
    }

    public Result(T value) {
        this.value = value;
        this.error = null;
    }

    public Result(T value, Error error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> error(Error error) {
        return new Result<T>(error);
    }

    public static <T> Result<T> success(T value) {
        return new Result<T>(value);
    }

    public static <T> Result<T> create(T value, Error error) {
        return new Result<T>(value, error);
    }

    public T getValue() {
        return value;
    }

    /**
     * create(v, err) with both set gives false, and so does success(null); only a non-null value
     * with a null error counts as success.
     */
    public boolean isSuccess() {
        return value != null && error == null;
    }

    public Error getError() {
        return error;
    }
}
