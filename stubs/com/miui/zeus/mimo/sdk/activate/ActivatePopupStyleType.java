// Stand-in for the ad SDK's "open the installed app" popup styles: A is the dialog popup, B the floating banner popup.
package com.miui.zeus.mimo.sdk.activate;

import app.popup.PopupController;

public enum ActivatePopupStyleType {
    POPUP_A("A", "app.popup.ActivateDialogPopup"),
    POPUP_B("B", "app.popup.ActivateBannerPopup");

    private final String style;
    private final String popupClass;

    ActivatePopupStyleType(String style, String popupClass) {
        this.style = style;
        this.popupClass = popupClass;
    }

    public static ActivatePopupStyleType typeOf(String popStyle) {
        for (ActivatePopupStyleType type : values()) {
            if (type.style.equalsIgnoreCase(popStyle) || type.name().equalsIgnoreCase(popStyle)) {
                return type;
            }
        }
        return POPUP_A;
    }

    // The popups are made by name so that this enum does not tie the build to them.
    public PopupController create() {
        try {
            return (PopupController) Class.forName(popupClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
