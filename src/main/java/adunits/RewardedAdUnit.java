/*
 * An immutable link from a rewarded ad to the one listener fixed at construction.
 */
package adunits;

/**
 * A rewarded ad; listener is told when the user has earned the reward.
 */
public final class RewardedAdUnit {
    public final RewardListener listener;

    public RewardedAdUnit(RewardListener listener) {
        this.listener = listener;
    }
}
