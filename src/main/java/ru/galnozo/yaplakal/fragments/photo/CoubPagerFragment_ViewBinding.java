/*
 * Assigns CoubPagerFragment's textureView and playerD from a view tree by id, and clears them on
 * unbind. findRequiredViewAsType fails naming the field when a view is missing or of the wrong
 * type. unbind throws IllegalStateException when called twice, since the first call nulls target.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnelor.player.DefaultPlayerView;

import ru.galnozo.yaplakal.R;

public class CoubPagerFragment_ViewBinding implements Unbinder {
  private CoubPagerFragment target;

  public CoubPagerFragment_ViewBinding(CoubPagerFragment target, View source) {
    this.target = target;

    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureView.class);
    target.playerD = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerD'", DefaultPlayerView.class);
  }

  @Override
  public void unbind() {
    CoubPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;
    target.playerD = null;
  }
}
