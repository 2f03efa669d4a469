// Stand-in for the ad SDK's clickable areas of an ad view, each with the tag a view carries.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE("picture", "picture"),
    TYPE_VIDEO("video view", "video view"),
    TYPE_ICON("icon", "icon"),
    TYPE_BRAND("brand", "brand"),
    TYPE_SUMMARY("summary", "summary"),
    TYPE_ADMARK("admark", "ad mark"),
    TYPE_BUTTON("button", "button"),
    TYPE_FORWARD("forward", "forward"),
    TYPE_COUNTDOWN("countdown", "countdown"),
    TYPE_OTHER("other", "other area");

    private final String tag;
    private final String describe;

    ClickAreaType(String tag, String describe) {
        this.tag = tag;
        this.describe = describe;
    }

    public String getTag() {
        return tag;
    }

    public String getDescribe() {
        return describe;
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.tag.equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}
