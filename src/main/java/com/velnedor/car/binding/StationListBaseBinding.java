/*
 * Holds the views of the station list screen: a RecyclerView, a SmartRefreshLayout, and a retry
 * panel with its failure and retry text views. All five are public final fields set once in the
 * constructor, so callers attach adapters, refresh listeners and click handlers to them directly.
 */
package com.velnedor.car.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class StationListBaseBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout retryLayout;

  @NonNull
  public final TextView failText;

  @NonNull
  public final TextView retryText;

  protected StationListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SmartRefreshLayout refreshLayout, RelativeLayout retryLayout,
      TextView failText, TextView retryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.retryLayout = retryLayout;
    this.failText = failText;
    this.retryText = retryText;
  }
}
