// Stand-in for the ad wrapper's app-open ad manager; l set to true keeps the app-open ad from
// showing when the app resumes.
package com.ads.qtonz.admob

class AppOpenManager private constructor() {

    companion object {
        private val instance = AppOpenManager()

        fun e(): AppOpenManager = instance
    }

    var l = false
}
