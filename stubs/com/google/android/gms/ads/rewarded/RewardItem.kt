// Stand-in for the mobile ads SDK's RewardItem: the amount and type of reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded

class RewardItem(val amount: Int, val type: String)
