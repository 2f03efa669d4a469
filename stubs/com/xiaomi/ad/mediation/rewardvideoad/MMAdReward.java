// Stand-in for the mediation ad SDK's reward handed over when a reward video has been watched.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
