// Stand-in for the ad SDK's "open the installed app" popup styles: A is the dialog popup, B the floating banner popup.
package com.miui.zeus.mimo.sdk.activate;

import app.popup.ActivateBannerPopup;
import app.popup.ActivateDialogPopup;
import app.popup.PopupController;

public enum ActivatePopupStyleType {
    POPUP_A("A"),
    POPUP_B("B");

    private final String style;

    ActivatePopupStyleType(String style) {
        this.style = style;
    }

    public static ActivatePopupStyleType typeOf(String popStyle) {
        for (ActivatePopupStyleType type : values()) {
            if (type.style.equalsIgnoreCase(popStyle) || type.name().equalsIgnoreCase(popStyle)) {
                return type;
            }
        }
        return POPUP_A;
    }

    public PopupController create() {
        return this == POPUP_A ? new ActivateDialogPopup() : new ActivateBannerPopup();
    }
}
