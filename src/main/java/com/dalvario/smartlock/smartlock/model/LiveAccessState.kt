package com.dalvario.smartlock.smartlock.model

/**
 * What the app is busy with, which decides whether a scan, a sign-out or a remote command is acted on.
 */
enum class LiveAccessState {
    DASHBOARD,
    ENROLMENT,
    FIRMWARE_UPDATE,
    REMOTE_BRIDGE,
    REMOTE_OPERATION_STARTED,
    REMOTE_OPERATION_EXECUTED
}
