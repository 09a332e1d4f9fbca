// Stand-in for the Audience Network SDK's AdSize: no ad service is reached here.
package com.facebook.ads;

/**
 * An enum of two sizes here; the SDK's AdSize is a class with more sizes.
 */
public enum AdSize {
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90
}
