// Stand-in for the fullscreen-ad SDK's ad interface.
package com.applovin.sdk

interface AppLovinAd
