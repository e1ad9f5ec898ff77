package com.dalvario.smartlock.login

/**
 * User types with special rights; value() is compared with the user's type in upper case.
 */
enum class UserType {
    /**
     * value() equals name() here, but it is separate text, so renaming a constant leaves the
     * compared value as it is.
     */
    SECURITY {
        override fun value(): String {
            return "SECURITY"
        }
    },
    SUPER_ADMIN {
        override fun value(): String {
            return "SUPER_ADMIN"
        }
    };
    abstract fun value(): String
}
