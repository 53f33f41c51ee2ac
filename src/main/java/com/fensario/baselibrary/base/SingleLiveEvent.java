package com.fensario.baselibrary.base;

import android.util.Log;

import androidx.lifecycle.k;
import androidx.lifecycle.p;
import androidx.lifecycle.q;

import java.util.concurrent.atomic.AtomicBoolean;

import e.o.b.c_2;

public class SingleLiveEvent<T> extends p<T> {
  private final AtomicBoolean pending = new AtomicBoolean(false);

  @Override
  public void e(k owner, q<? super T> observer) {
    c_2.e(owner, "owner");
    c_2.e(observer, "observer");

    if (d()) {
      Log.w("SingleLiveEvent",
          "Multiple observers registered but only one will be notified of changes.");
    }

    super.e(owner, new q<T>() {
      @Override
      public final void a(T t) {
        // compareAndSet clears the flag, so only the first wrapper to run delivers each value.
        if (pending.compareAndSet(true, false)) {
          observer.a(t);
        }
      }
    });
  }

  @Override
  public void j(T t) {
    // The flag is set before the value is passed on, so the next dispatch finds it true.
    pending.set(true);
    super.j(t);
  }
}
