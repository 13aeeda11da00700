// Stand-in of the KSYun player wrapper's listener type (the SDK is not served); the app holds one and calls none of its members.
package com.belrerel.store.sdk.ksyunplayer;

public interface PlayerListener {
}
