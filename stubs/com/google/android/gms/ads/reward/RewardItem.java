// Stand-in for the Google Mobile Ads SDK (rewarded video): the ad service is not rebuilt here.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
