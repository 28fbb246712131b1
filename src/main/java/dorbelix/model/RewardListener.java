package dorbelix.model;

public interface RewardListener {
    void onReward(boolean success, String message);
}
