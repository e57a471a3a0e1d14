// Stand-in for the mobile ads SDK's OnUserEarnedRewardListener: told when the user earns a rewarded ad's reward.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(item: RewardItem)
}
