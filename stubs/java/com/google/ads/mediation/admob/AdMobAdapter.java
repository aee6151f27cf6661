package com.google.ads.mediation.admob;

/** Stand-in for the ad service's mediation adapter; StuntBiker names only its class. */
public class AdMobAdapter {
}
