package app.weather

import android.view.View

/**
 * Sizes the home cards. Their sizes are given in design pixels of a 1080 x 1920 screen and scaled
 * to the device; HomeActivity stores the device's screen size here.
 */
object CardStyler {
    private const val DESIGN_WIDTH = 1080
    private const val DESIGN_HEIGHT = 1920

    @JvmField
    var screenWidth: Int = 0
    @JvmField
    var screenHeight: Int = 0

    /**
     * Sets the view's layout width and height from design pixels, scaled to the screen's width.
     * With byHeight set, the height is scaled to the screen's height instead.
     */
    @JvmStatic
    fun resize(view: View, width: Int, height: Int, byHeight: Boolean) {
        val params = view.layoutParams
        params.width = width * screenWidth / DESIGN_WIDTH
        params.height = if (byHeight) height * screenHeight / DESIGN_HEIGHT else height * screenWidth / DESIGN_WIDTH
        view.layoutParams = params
    }
}
