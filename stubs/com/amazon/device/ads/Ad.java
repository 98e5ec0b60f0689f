// Stands in for the Amazon Mobile Ads SDK, which is not rebuilt here; it fetches nothing.
package com.amazon.device.ads;

/** An ad handed to a listener. */
public interface Ad {
}
