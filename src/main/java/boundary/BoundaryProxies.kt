/*
 * Creates a dynamic proxy for one interface, defined in that interface's class loader, that sends
 * every call to the handler.
 */
package boundary

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object BoundaryProxies {
    /** Returns a proxy implementing [iface] that routes every call to [handler]. */
    fun create(iface: Class<*>, handler: InvocationHandler): Any =
        Proxy.newProxyInstance(iface.classLoader, arrayOf(iface), handler)
}
