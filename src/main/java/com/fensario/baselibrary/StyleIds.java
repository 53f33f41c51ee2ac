package com.fensario.baselibrary;

/**
 * style 资源 id
 */
public final class StyleIds {
  /**
   * Compile-time constant, so callers inline it and must be recompiled if it changes.
   */
  public static final int loadingStyle = 2131690169;
}
