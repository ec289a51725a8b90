/*
 * Open base class holding one nullable statusData field, initially null.
 */
package app.loadmore

import h.u.e.o

open class LoadMoreStatusHolder {
    var statusData: o? = null
}
