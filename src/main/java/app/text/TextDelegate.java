/*
 * Resolves a string by passing it to the shared SdkManager's readXmlElement and returning that
 * result.
 */
package app.text;

import app.ads.sdk.runtime.SdkManager;

public class TextDelegate {

    public static String decodeText(String encryptedText) {
        return SdkManager.getSharedInstance().readXmlElement(encryptedText);
    }
}
