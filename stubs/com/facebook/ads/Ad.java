// Stand-in for the Audience Network SDK's Ad: no ad service is reached here.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares methods such as destroy and getPlacementId.
 */
public interface Ad {
}
