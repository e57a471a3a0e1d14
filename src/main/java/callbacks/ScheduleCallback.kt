/*
 * Declares a single-method callback for scheduling results, usable as a lambda.
 */
package callbacks

/** Told once an event is scheduled: [error] is null on success. */
fun interface ScheduleCallback {
    fun onSchedule(error: Exception?)
}
