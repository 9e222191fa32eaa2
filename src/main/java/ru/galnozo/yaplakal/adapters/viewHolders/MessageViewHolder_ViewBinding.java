/*
 * Looks up the five views MessageViewHolder works with, text, time, image, video and root, by id
 * in the row layout and assigns them to its fields, checking each against the expected widget
 * type. Unbind drops the holder reference first, so a second call throws, then sets every field to
 * null.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class MessageViewHolder_ViewBinding implements Unbinder {
  private MessageViewHolder target;

  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", WebView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.time = null;
    target.image = null;
    target.video = null;
    target.root = null;
  }
}
