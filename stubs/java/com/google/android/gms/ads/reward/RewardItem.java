package com.google.android.gms.ads.reward;

/** Stand-in for the ad service's reward; StuntBiker reads nothing of it. */
public interface RewardItem {
}
