// Stand-in for the ad SDK's mediation adapter type.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
