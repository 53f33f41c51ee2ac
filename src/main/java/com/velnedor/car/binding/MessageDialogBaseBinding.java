/*
 * Holds the three text views of a message dialog, a title and two buttons, as public final fields
 * so callers can set text and click listeners on them directly.
 */
package com.velnedor.car.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MessageDialogBaseBinding extends ViewDataBinding {

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView goButton;

  @NonNull
  public final TextView messageTitle;

  protected MessageDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView closeButton, TextView goButton, TextView messageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.goButton = goButton;
    this.messageTitle = messageTitle;
  }
}
