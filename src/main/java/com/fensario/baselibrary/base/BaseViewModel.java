package com.fensario.baselibrary.base;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class BaseViewModel extends AndroidViewModel implements LifecycleObserver {

  public BaseViewModel(Application application) {
    super(application);
    Intrinsics.checkNotNullParameter(application, "application");
  }

  private Events events;

  public static final class ExtraKeys {
    public static String classKey = "CLASS";
    public static String bundleKey = "BUNDLE";
  }

  /**
   * Created on the first call without locking; later calls return the same instance.
   */
  public final Events getEvents() {
    if (events == null) {
      events = new Events();
    }
    Events events = this.events;
    Intrinsics.checkNotNull(events);
    return events;
  }

  /**
   * Inner class, so each Events keeps a reference to its enclosing BaseViewModel.
   */
  public final class Events extends SingleLiveEvent<Object> {

    private SingleLiveEvent<Void> showEvent;
    private SingleLiveEvent<Void> finishEvent;
    private SingleLiveEvent<Void> dismissEvent;
    private SingleLiveEvent<String> stringEvent;
    private SingleLiveEvent<Map<String, Object>> mapEvent;
    private SingleLiveEvent<Intent> intentEvent;

    /**
     * The getters store the result, so each event is created once and reused on later calls.
     */
    private final <T> SingleLiveEvent<T> ensureEvent(SingleLiveEvent<T> event) {
      return event == null ? new SingleLiveEvent<T>() : event;
    }

    public final SingleLiveEvent<Void> getShowEvent() {
      showEvent = ensureEvent(showEvent);
      return showEvent;
    }

    public final SingleLiveEvent<Void> getFinishEvent() {
      finishEvent = ensureEvent(finishEvent);
      return finishEvent;
    }

    public final SingleLiveEvent<Void> getDismissEvent() {
      dismissEvent = ensureEvent(dismissEvent);
      return dismissEvent;
    }

    public final SingleLiveEvent<String> getStringEvent() {
      stringEvent = ensureEvent(stringEvent);
      return stringEvent;
    }

    public final SingleLiveEvent<Map<String, Object>> getMapEvent() {
      mapEvent = ensureEvent(mapEvent);
      return mapEvent;
    }

    public final SingleLiveEvent<Intent> getIntentEvent() {
      intentEvent = ensureEvent(intentEvent);
      return intentEvent;
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super Object> observer) {
      Intrinsics.checkNotNullParameter(owner, "owner");
      Intrinsics.checkNotNullParameter(observer, "observer");
      super.observe(owner, observer);
    }
  }
}
