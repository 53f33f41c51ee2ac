package com.fensario.baselibrary;

/**
 * view 资源 id
 */
public final class ViewIds {
  /**
   * Compile-time constants, so callers inline them and must be recompiled if they change.
   */
  public static final int containerView = 2131230943;

  public static final int loadingImage = 2131231092;

  public static final int loadingMessage = 2131231093;
}
