// Stand-in for the fullscreen-ad SDK's internal mediation types (type only).
package com.applovin.impl.mediation

open class d_2 {
    open class b_2
}
