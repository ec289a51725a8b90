package app.ads

import com.ixvimex.galaxys10.views.MainActivity

class AdStateListener(val controller: AdsController): c.e.b.a.a.b() {

    /**
     * Clears adListener, then dismisses any dialog still showing.
     */
    override fun b(code: Int) {
        controller.adListener = null
        if (controller.dialog != null)
            controller.dialog?.dismiss()
    }

    override fun f() {
        if (controller.dialog != null) {
            controller.dialog?.dismiss()
        }
    }

    override fun e() {
        // Forwards only while MainActivity.active; a null adListener makes this a no-op.
        if (MainActivity.active) controller.adListener?.e()
    }

    override fun a() {
        controller.adListener = null
    }
}
