// Stand-in for the AdMob SDK, which no registry here serves: no ad ever loads from it; only a
// test may mark an ad loaded, close it or grant a reward.
package com.google.android.gms.ads.reward;

/**
 * A class without getAmount, unlike the SDK's interface.
 */
public class RewardItem {
    private String type;

    public RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
