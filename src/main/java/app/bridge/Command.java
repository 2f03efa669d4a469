/*
 * Pairs an integer command code with its argument array; a call with no arguments stores an empty
 * array.
 */
package app.bridge;

public class Command {

    public int code;
    public Object[] args;

    public Command(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
