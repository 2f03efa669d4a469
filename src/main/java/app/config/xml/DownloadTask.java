/*
 * Holds one download task's state in public fields and converts it to and from a flat string map.
 * The map constructor sends each recognised key to its setter, parses numeric values, and keeps
 * unrecognised keys in extras. toMap writes the fields under fixed keys and then copies extras on
 * top of them. setErrorCode also rewrites message, so the order in which those two values are
 * applied decides which message is kept. loadFrom fills progress and endIndex from an
 * AbstractSdkPlugin.
 */
package app.config.xml;

import com.eq.x.AbstractSdkPlugin;

import app.base.util.text.crypt.StringDecoder;
import app.base.util.text.crypt.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载任务
 *
 */
public class DownloadTask {

    // 任务名称
    public String name = "";

    public String title = "";

    public String content = "";

    // URL
    public String url = "";

    // 状态码
    public int errorCode = -4;
    // 任务优先级
    public int priority = 1;

    /**
     * Set either from a parsed map value or by loadFrom, which stores the plugin's ad type here.
     */
    public int progress = 0;

    /**
     * No key in the map constructor reaches this field, so it stays -1 unless loadFrom assigns it.
     * toMap still writes it out.
     */
    public int endIndex = -1;

    /**
     * Stays -1 until a parsed map value or the setter replaces it.
     */
    public int startIndex = -1;

    // 层级
    public int depth = 0;

    public String message = "";

    public String detail = "";

    public int size = 0;

    public float ratio = 0;

    /**
     * Defaults to 1, while ratio defaults to 0.
     */
    public float scale = 1;

    public String label = "";

    // 扩展属性
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Keeps every field initializer, including errorCode -4 with an empty message.
     */
    public DownloadTask() {

    }

    /**
     * Applies each entry in turn. A recognised key calls its typed setter, and any other key is
     * stored in extras.
     */
    public DownloadTask(HashMap<String, String> maps) {
        for (Map.Entry<String, String> element : maps.entrySet()) {
            String key = element.getKey();
            String value = element.getValue();
            // An entry whose key or value is null is dropped entirely and does not reach extras
            // either.
            if (key == null || value == null) continue;
            // 先按键的哈希值定位，再比较解密后的键名
            int index = -1;
            // Two different strings can share a hash code. If the equals check fails, index stays
            // -1 and the entry falls through to extras as if it were unknown.
            switch (key.hashCode()) {
                case -1349088399:
                    if (key.equals(StringDecryptor.decode(new byte[]{}, 14))) index = 0;
                    break;
                case -1067372129:
                    if (key.equals(StringDecryptor.decode(new byte[]{}, 48))) index = 1;
                    break;
                case -934964668:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 237))) index = 2;
                    break;
                case -859355419:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 234))) index = 3;
                    break;
                case -787923275:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 46))) index = 4;
                    break;
                case -787902631:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 112))) index = 5;
                    break;
                case -787406846:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 7))) index = 6;
                    break;
                case -619304987:
                    if (key.equals(StringDecryptor.decode(new byte[]{}, 189))) index = 7;
                    break;
                case -516318940:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 148))) index = 8;
                    break;
                case -266011147:
                    if (key.equals(StringDecryptor.decode(new byte[]{}, 139))) index = 9;
                    break;
                case 106442723:
                    if (key.equals(StringDecryptor.decode(new byte[]{}, 108))) index = 10;
                    break;
                case 273184065:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 80))) index = 11;
                    break;
                case 722137681:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 14))) index = 12;
                    break;
                case 1356282241:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 114))) index = 13;
                    break;
                case 1359712126:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 165))) index = 14;
                    break;
                default:
                    break;
            }
            // HashMap iteration order is not defined. If both the message key and the errorCode
            // key are present, whichever is visited later decides the final message.
            switch (index) {
                case 0:
                    this.setName(value);
                    break;
                case 1:
                    this.setContent(value);
                    break;
                case 2:
                    this.setMessage(value);
                    break;
                case 3:
                    // A non-numeric value makes parseInt throw NumberFormatException, which
                    // escapes the constructor, so no task is returned. For example, "12" becomes
                    // 12, but "12a" throws.
                    this.setErrorCode(Integer.parseInt(value));
                    break;
                case 4:
                    this.setTitle(value);
                    break;
                case 5:
                    this.setUrl(value);
                    break;
                case 6:
                    this.setProgress(Integer.parseInt(value));
                    break;
                case 7:
                    this.setSize(Integer.parseInt(value));
                    break;
                case 8:
                    // parseFloat accepts forms such as "1.5", "2" or "NaN", and throws on any
                    // other text.
                    this.setRatio(Float.parseFloat(value));
                    break;
                case 9:
                    this.setLabel(value);
                    break;
                case 10:
                    this.setStartIndex(Integer.parseInt(value));
                    break;
                case 11:
                    this.setScale(Float.parseFloat(value));
                    break;
                case 12:
                    this.setDetail(value);
                    break;
                case 13:
                    this.setDepth(Integer.parseInt(value));
                    break;
                case 14:
                    this.setPriority(Integer.parseInt(value));
                    break;
                default:
                    // Existing extras entries with the same key are overwritten. A key that merely
                    // collides on hash also lands here.
                    this.putExtra(key, value);
            }
        }
    }

    /**
     * 转为MAP
     */
    public static HashMap<String, String> toMap(DownloadTask pluginInfo) {
        // Builds an anonymous HashMap subclass that captures pluginInfo. A null pluginInfo throws
        // NullPointerException on the first getter call.
        HashMap<String, String> maps = new HashMap<String, String>() {{
            this.put(StringDecryptor.decode(new byte[]{}, 211), String.valueOf(pluginInfo.getPriority()));
            this.put(StringDecoder.decode(new byte[]{}, 238), String.valueOf(pluginInfo.getProgress()));
            this.put(StringDecoder.decode(new byte[]{}, 165), String.valueOf(pluginInfo.getEndIndex()));
            this.put(StringDecryptor.decode(new byte[]{}, 124), String.valueOf(pluginInfo.getStartIndex()));
            this.put(StringDecoder.decode(new byte[]{}, 210), String.valueOf(pluginInfo.getDepth()));
            this.put(StringDecryptor.decode(new byte[]{}, 56), String.valueOf(pluginInfo.getTitle()));
            // url, content, detail, label and name are stored as they are and may be null. title,
            // message and the numbers go through String.valueOf, so a null title or message
            // becomes the text "null".
            this.put(StringDecryptor.decode(new byte[]{}, 77), pluginInfo.getUrl());
            this.put(StringDecoder.decode(new byte[]{}, 142), String.valueOf(pluginInfo.getErrorCode()));
            this.put(StringDecryptor.decode(new byte[]{}, 121), pluginInfo.getContent());
            this.put(StringDecryptor.decode(new byte[]{}, 93), String.valueOf(pluginInfo.getMessage()));
            this.put(StringDecryptor.decode(new byte[]{}, 176), pluginInfo.getDetail());
            this.put(StringDecoder.decode(new byte[]{}, 112), String.valueOf(pluginInfo.getSize()));
            this.put(StringDecoder.decode(new byte[]{}, 183), String.valueOf(pluginInfo.getRatio()));
            this.put(StringDecoder.decode(new byte[]{}, 7), String.valueOf(pluginInfo.getScale()));
            this.put(StringDecryptor.decode(new byte[]{}, 176), pluginInfo.getLabel());
            this.put(StringDecoder.decode(new byte[]{}, 239), pluginInfo.getName());
        }};

        // Extras are copied after the fixed keys. An extra that uses the same key as a field
        // replaces that field's value in the result.
        for (Map.Entry<String, String> element : pluginInfo.getExtras().entrySet()) {
            String key = element.getKey();
            String value = element.getValue();
            // Entries with a null or empty key, or a null value, are left out of the result, even
            // though putExtra accepted them.
            if (key == null || key.equals("")) {
                continue;
            }
            if (value == null) {
                continue;
            }
            maps.put(key, value);
        }
        return maps;
    }

    /**
     * Only -1, -2 and -3 replace message with a preset text. Any other code, including the default
     * -4, leaves the current message unchanged. A later setMessage call overrides the preset text.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        if (errorCode == -1) {
            this.message = StringDecoder.decode(new byte[]{}, 217);
        } else if (errorCode == -2) {
            this.message = StringDecoder.decode(new byte[]{}, 254);
        } else if (errorCode == -3) {
            this.message = StringDecryptor.decode(new byte[]{}, 58);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getMessage() {
        return this.message;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return this.progress;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return this.content;
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMessage(String message) {
        // Null becomes the empty string, so getMessage never returns null after this setter runs.
        // setTitle, setName, setUrl and setLabel store null as given.
        this.message = message == null ? "" : message;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns the live map, not a copy. Changes made through it show up in later toMap results.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDetail(String detail) {
        // Same null-to-empty rule as setMessage.
        this.detail = detail == null ? "" : detail;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getLabel() {
        return this.label;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Copies the plugin's ad type into progress and its platform code into endIndex. A null
     * sdkPlugin throws NullPointerException before either field changes.
     */
    public void loadFrom(AbstractSdkPlugin sdkPlugin) {
        this.progress = sdkPlugin.getAdType();
        this.endIndex = sdkPlugin.getPlatformCode();
    }


    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getName() {
        return this.name;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    /**
     * Overwrites any previous value for the key and accepts null keys and values. Filtering
     * happens only later, in toMap.
     */
    public void putExtra(String key, String defVal) {
        extras.put(key, defVal);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        // Null becomes the empty string, so toMap never writes a null content value.
        this.content = content == null ? "" : content;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getSize() {
        return size;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Accepts null. toMap then writes it as the text "null" because title goes through
     * String.valueOf.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
