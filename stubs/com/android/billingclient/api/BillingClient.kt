// Stand-in for the app store's billing library client: nothing is sold here, so every query answers OK, with no details.
package com.android.billingclient.api

import android.content.Context

class BillingResult(val responseCode: Int, val debugMessage: String)

class SkuDetailsParams(val skuType: String, val skusList: List<*>)

class QueryProductDetailsParams(val productType: String, val productIds: List<*>)

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(result: BillingResult, skuDetailsList: List<Any>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, productDetailsList: List<Any>)
}

class BillingClient(val context: Context) {
    /**
     * Calls the listener at once on the caller's thread; the billing library answers
     * asynchronously, over its service connection.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(BillingResult(0, ""), emptyList())

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        listener.onProductDetailsResponse(BillingResult(0, ""), emptyList())
}
