package app.text;

import app.ads.sdk.util.common.TextReader;

public class TextDelegate {

    public static String decodeText(String encryptedText) {
        return TextReader.readXmlElement(encryptedText);
    }
}
