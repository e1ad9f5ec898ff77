package com.dalvario.smartlock.login;

/**
 * Entry point through which the component fills the injected fields of a LoginFragment.
 */
public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
