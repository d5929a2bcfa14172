package com.taltator.addapptr

/**
 * The reward a network reports for a rewarded ad: its name and value as the network gives them.
 */
class AATKitReward(val name: String?, val value: String?)
