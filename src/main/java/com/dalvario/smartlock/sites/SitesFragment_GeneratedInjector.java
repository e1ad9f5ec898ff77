package com.dalvario.smartlock.sites;

/**
 * Hilt makes the component implement this so the fragment's fields can be injected through it; the
 * method name is part of that contract.
 */
public interface SitesFragment_GeneratedInjector {
  void injectSitesFragment(SitesFragment sitesFragment);
}
