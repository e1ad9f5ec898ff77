/*
 * Lists the integer ids of the data binding variables; DataBinderMapperImpl maps these same ids
 * back to their names.
 */
package com.dalvario.smartlock;

public class BR {
  public static final int _all = 0;
  public static final int sitesData = 1;
}
