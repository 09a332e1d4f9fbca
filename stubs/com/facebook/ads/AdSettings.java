// Stand-in for the Audience Network SDK's AdSettings: no ad service is reached here.
package com.facebook.ads;

public class AdSettings {

    // With no ad service there is no test device to register.
    public static void addTestDevice(String deviceIdHash) {
    }
}
