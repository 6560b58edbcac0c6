// Stand-in for the AdBuddiz ad event listener; the stand-in SDK has no events to report.
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate {
}
