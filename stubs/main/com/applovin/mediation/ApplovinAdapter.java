// Stand-in for AppLovin's AdMob adapter: only its class names the AppLovin extras of a request.
package com.applovin.mediation;

public class ApplovinAdapter {
}
