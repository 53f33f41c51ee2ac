package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * 主题覆盖辅助类
 * 按样式属性用 ContextThemeWrapper 包装 Context, 并应用主题覆盖
 */
public class a {
  private static final int[] a = {android.R.attr.theme, R.attr.theme};
  private static final int[] b = {R.attr.materialThemeOverlay};

  private static int a(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, a);
    int themeId = array.getResourceId(/* index= */ 0, /* defValue= */ 0);
    int overlayId = array.getResourceId(/* index= */ 1, /* defValue= */ 0);
    // Values are read into locals first because the TypedArray must not be used after recycle.
    array.recycle();
    // android:theme wins over the overlay attribute; 0 means unset, so themeId 0 with overlayId X
    // returns X.
    return themeId == 0 ? overlayId : themeId;
  }

  private static int b(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    int styleId;
    TypedArray a = context.obtainStyledAttributes(attrs, b, defStyleAttr, defStyleRes);
    // If there is no value, getResourceId returns 0
    styleId = a.getResourceId(/* index= */ 0, /* defValue= */ 0);
    a.recycle();
    return styleId;
  }

  /**
   * 读取覆盖样式并用 ContextThemeWrapper 包装 context,
   * 样式为 0 或 context 已用同一样式包装时返回原 context
   *
   * @return WrapperContext
   */
  public static Context c(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    int styleId = b(context, attrs, defStyleAttr, defStyleRes);
    boolean contextThemeWrapper = context instanceof ContextThemeWrapper
        && ((ContextThemeWrapper) context).getThemeResId() == styleId;
    // Already wrapped with the same overlay style.
    if (styleId == 0 || contextThemeWrapper) {
      return context;
    }
    ContextThemeWrapper contextWithThemeOverlay = new ContextThemeWrapper(context, styleId);
    int themeOverlayId = a(context, attrs);
    if (themeOverlayId != 0) {
      // force=true makes the overlay overwrite values already set by styleId instead of only
      // filling gaps.
      contextWithThemeOverlay.getTheme().applyStyle(themeOverlayId, /* force= */ true);
    }
    return contextWithThemeOverlay;
  }
}
