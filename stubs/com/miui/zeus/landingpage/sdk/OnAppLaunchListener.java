// Stand-in for the landing-page SDK's app-launch listener; the project only keeps a list of them.
package com.miui.zeus.landingpage.sdk;

public interface OnAppLaunchListener {
}
