package com.dalvario.smartlock.dashboard

/**
 * **Description:**
 * - Set of steps that will show on the user's screen.
 */
enum class Steps {
    /** This page/step will be used to handle NFC related actions. */
    NFC,

    /** This page/step will be used to handle Camera related actions. */
    CAMERA,

    /** This page/step will be used to handle Scanner related actions. */
    SCANNER
}
