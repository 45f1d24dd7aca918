// Stand-in for the ad SDK's AdRequest: an empty request for the AdView stand-in beside it.
package com.google.ads;

public class AdRequest {
}
