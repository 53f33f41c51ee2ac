package com.fensario.baselibrary;

/**
 * layout 资源 id
 */
public final class LayoutIds {
  /**
   * Compile-time constant, so callers inline it and must be recompiled if it changes.
   */
  public static final int loadingLayout = 2131427375;
}
