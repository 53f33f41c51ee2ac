/*
 * Holds the pay-success screen's views. Of the nine views passed in, only the content frame, the
 * group, and the home and back images are kept as fields, so the info frame, pay icon and three
 * text views are not stored by this class.
 */
package com.velnedor.car.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class PaySuccessBaseBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMainBack;

  protected PaySuccessBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentFrame, FrameLayout contentInfo, Group group, ImageView ivHome,
      ImageView ivMainBack, ImageView ivPayIcon, TextView tvPaySuccess, TextView tvPaySuccess1,
      TextView tvPaySuccess2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.group = group;
    this.ivHome = ivHome;
    this.ivMainBack = ivMainBack;
  }
}
