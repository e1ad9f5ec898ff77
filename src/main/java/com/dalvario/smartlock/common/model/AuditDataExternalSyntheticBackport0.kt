/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvario.smartlock.common.model

class AuditDataExternalSyntheticBackport0 /* synthetic */
