/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.dalvario.smartlock;

public class DataBindingTriggerClass {
}
