/*
 * Binding for AdvertPagerFragment that looks up no views; unbind only drops the target and throws
 * IllegalStateException on a second call.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.view.View;

import butterknife.Unbinder;

public class AdvertPagerFragment_ViewBinding implements Unbinder {
  private AdvertPagerFragment target;

  public AdvertPagerFragment_ViewBinding(AdvertPagerFragment target, View source) {
    this.target = target;

  }

  @Override
  public void unbind() {
    AdvertPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

  }
}
