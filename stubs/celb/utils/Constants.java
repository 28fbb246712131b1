// Stand-in for the other game framework's constants (celb.utils.Constants): the reward-video position and the ad-flag cache key.
package celb.utils;

public final class Constants {
    public static final String AD_REWARD_VIDEO = "rewardvideo";
    public static final String Keys = "adflag";

    private Constants() {
    }
}
