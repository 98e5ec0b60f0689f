// Stands in for the Amazon Mobile Ads SDK, which is not rebuilt here; it fetches nothing.
package com.amazon.device.ads;

/** What a loaded ad is. */
public class AdProperties {
}
