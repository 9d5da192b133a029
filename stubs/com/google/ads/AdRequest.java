// Stand-in for the AdMob ad request (not the real SDK).
package com.google.ads;

public class AdRequest {
}
