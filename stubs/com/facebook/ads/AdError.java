// Stand-in for the Audience Network SDK's AdError: no ad service is reached here.
package com.facebook.ads;

/**
 * Empty here; the SDK's AdError carries getErrorCode and getErrorMessage.
 */
public class AdError {
}
