/*
 * Runs billing library queries entirely through reflection, with no compile-time link to its
 * classes. A BillingWrapper subclass names the listener interface, query method and params class,
 * and the base resolves all three under API. queryMethod expects a params object, which
 * ParamsFactory builds, and a listener, which a proxy backed by ListenerInvocationHandler can
 * implement. ReflectionUtils invokes a resolved method and turns any failure into null.
 */
package billing

import android.content.Context
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

private const val API = "com.android.billingclient.api"

/** A store product type, as the billing library names it. */
enum class ProductType(val value: String) { INAPP("inapp"), SUBS("subs") }

/** Builds a query's params (an instance of [paramsClass]) from a product type and the product ids. */
class ParamsFactory(val paramsClass: Class<*>) {
    /**
     * The (String, List) constructor is looked up on every call; create(SUBS, ids) passes "subs"
     * and the ids. A missing constructor throws NoSuchMethodException instead of returning null.
     */
    fun create(type: ProductType, ids: List<*>): Any? =
        paramsClass.getConstructor(String::class.java, List::class.java).newInstance(type.value, ids)
}

/**
 * Reaches the billing library only by reflection, as it may be left out of the app: [queryMethod] is the client's
 * `methodName(params, listener)`, answered through the listener interface [listenerClass].
 */
abstract class BillingWrapper(context: Context, listener: String, methodName: String, params: String) {
    /**
     * Class.forName throws ClassNotFoundException when a class is absent, so constructing a
     * wrapper then fails outright; only the method lookup below may come back null.
     */
    val billingClientClass: Class<*> = Class.forName("$API.BillingClient")
    val listenerClass: Class<*> = Class.forName("$API.$listener")
    val paramsFactory = ParamsFactory(Class.forName("$API.$params"))
    /**
     * Null when the client has no method of that name taking exactly (params, listener).
     */
    val queryMethod: Method? =
        runCatching { billingClientClass.getMethod(methodName, paramsFactory.paramsClass, listenerClass) }.getOrNull()
    /**
     * Created on first access, not at construction, and built from the application context rather
     * than the context passed in.
     */
    val billingClient: Any? by lazy {
        billingClientClass.getConstructor(Context::class.java).newInstance(context.applicationContext)
    }
}

/** Queries sku details (billing library up to v4). */
class BillingClientWrapper(context: Context) :
    BillingWrapper(context, "SkuDetailsResponseListener", "querySkuDetailsAsync", "SkuDetailsParams")

/** Queries product details (billing library v5 and later). */
class ProductBillingWrapper(context: Context) :
    BillingWrapper(context, "ProductDetailsResponseListener", "queryProductDetailsAsync", "QueryProductDetailsParams") {

    /** The query params, or null when there is no product to ask about. */
    fun createQueryParams(type: ProductType, ids: List<*>): Any? = if (ids.isEmpty()) null else paramsFactory.create(type, ids)
}

/** Implements [wrapper]'s billing listener: its response runs the completion, a Runnable or the first item of an array. */
class ListenerInvocationHandler(wrapper: BillingWrapper, payload: Any?) : InvocationHandler {
    /**
     * An array payload uses its first element, and an empty array gives null; a payload that is
     * neither null nor a Runnable makes construction throw ClassCastException.
     */
    private val completion = (if (payload is Array<*>) payload.firstOrNull() else payload) as Runnable?

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        // equals, hashCode and toString on the proxy run against this handler, not the completion.
        if (method.declaringClass == Any::class.java) return method.invoke(this, *args.orEmpty())
        // Every other call, such as the listener's response, runs the completion if there is one
        // and returns null, which suits a void listener method.
        completion?.run()
        return null
    }
}

object ReflectionUtils {
    /** Calls [method] on [receiver] (as a [clazz]); null when there is no method or it cannot be called (no receiver too). */
    fun invokeMethod(clazz: Class<*>, method: Method?, receiver: Any?, vararg args: Any?): Any? = try {
        // A wrong receiver type (ClassCastException) and an exception thrown by the method itself
        // (InvocationTargetException) are caught as well, and all of them give null.
        method?.invoke(clazz.cast(receiver), *args)
    } catch (e: Exception) {
        null
    }
}
