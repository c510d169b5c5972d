/*
 * A single no-argument callback that carries no reward type or amount.
 */
package adunits;

/**
 * Told when the user has earned the reward of a rewarded ad.
 */
public interface RewardListener {
    void onUserEarnedReward();
}
