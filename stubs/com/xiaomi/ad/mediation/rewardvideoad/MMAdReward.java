// Stand-in for the Xiaomi MiMo mediation SDK (an AAR, not on Maven Central): the reward of a watched video.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
