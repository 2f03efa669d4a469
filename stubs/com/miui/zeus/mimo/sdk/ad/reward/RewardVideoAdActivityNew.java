// Stand-in for the ad SDK's newer reward video screen: the same plain screen.
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
