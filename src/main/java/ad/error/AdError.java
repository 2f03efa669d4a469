/*
 * Holds an error code and message, set directly or copied from the ERROR_CODE and ERROR_MSG fields
 * of a MimoAdError.
 */
package ad.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdError {
    public int errorCode;
    public String errorMsg;

    public AdError() {
    }

    public AdError(MimoAdError error) {
        this.errorCode = error.ERROR_CODE;
        this.errorMsg = error.ERROR_MSG;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Code, then a space, then the message; a null message prints as "null".
        return errorCode + " " + errorMsg;
    }
}
