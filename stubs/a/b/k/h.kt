// Stand-in for AppCompat's activity base class, under its shrunk name a.b.k.h.
package a.b.k

/**
 * Adds nothing to android.app.Activity, unlike AppCompat's base activity, which requires an
 * AppCompat theme and throws without one.
 */
open class h : android.app.Activity()
