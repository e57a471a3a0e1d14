// Stand-in for the mediation SDK's ad info (type only).
package com.ironsource.mediationsdk.adunit.adapter.utility

open class AdInfo
