// Stands in for the Amazon Mobile Ads SDK, which is not rebuilt here; it fetches nothing.
package com.amazon.device.ads;

/** Why an ad failed to load. */
public class AdError {
}
