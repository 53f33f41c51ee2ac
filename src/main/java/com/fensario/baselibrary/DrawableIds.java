package com.fensario.baselibrary;

/**
 * drawable 资源 id
 */
public final class DrawableIds {
  /**
   * Compile-time constant, so callers inline it and must be recompiled if it changes.
   */
  public static final int loadingIcon = 2131165279;
}
