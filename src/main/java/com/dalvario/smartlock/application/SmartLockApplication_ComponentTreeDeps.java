package com.dalvario.smartlock.application;

/**
 * Has no members; it exists only as a type that can be referenced.
 */
public final class SmartLockApplication_ComponentTreeDeps {
}
