package com.fensario.baselibrary.base;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
  private final AtomicBoolean pending = new AtomicBoolean(false);

  @Override
  public void observe(LifecycleOwner owner, Observer<? super T> observer) {
    Intrinsics.checkNotNullParameter(owner, "owner");
    Intrinsics.checkNotNullParameter(observer, "observer");

    if (hasActiveObservers()) {
      Log.w("SingleLiveEvent",
          "Multiple observers registered but only one will be notified of changes.");
    }

    super.observe(owner, new Observer<T>() {
      @Override
      public final void onChanged(T t) {
        // compareAndSet clears the flag, so only the first wrapper to run delivers each value.
        if (pending.compareAndSet(true, false)) {
          observer.onChanged(t);
        }
      }
    });
  }

  @Override
  public void setValue(T t) {
    // The flag is set before the value is passed on, so the next dispatch finds it true.
    pending.set(true);
    super.setValue(t);
  }
}
