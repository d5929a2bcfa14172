package com.taltator.addapptr

/**
 * Class to set DisplayIO options for dr_interscroller ad type.
 */
class DisplayIOOptions(
    /**
     * Sets DisplayIO ad's height.
     */
    var interscrollerHeight: Int?,

    /**
     * Sets offset between top edge of DisplayIO ad and bottom edge of the screen.
     */
    var interscrollerTopOffset: Int?
)
