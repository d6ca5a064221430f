// Stand-in for AdColony's AdMob adapter: only its class names the AdColony extras of a request.
package com.jirbo.adcolony;

public class AdColonyAdapter {
}
