/*
 * Connects MessagesActivity's list, refresh layout and toolbar fields to views found under a root,
 * and routes menu-button clicks to close(). Every lookup is required and throws
 * IllegalStateException if the ID is missing or has the wrong class. unbind() clears those fields
 * and the listener once, and a second call throws.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class MessagesActivity_ViewBinding implements Unbinder {
   private MessagesActivity target;
   private View menuBtnView;

   public MessagesActivity_ViewBinding(MessagesActivity target) {
      // Uses the window's decor view, so the content view must already be set.
      this(target, target.getWindow().getDecorView());
   }

   public MessagesActivity_ViewBinding(final MessagesActivity target, View source) {
      this.target = target;
      target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.update, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
      target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Toolbar.class);
      View view = Utils.findRequiredView(source, R.id.menuBtn, "method 'close'");
      this.menuBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.close();
         }
      });
   }

   @Override
   public void unbind() {
      MessagesActivity target = this.target;
      if (target != null) {
         this.target = null;
         target.swipeRefreshLayout = null;
         target.recyclerView = null;
         target.topbar = null;
         // menuBtn has no field on the activity, so this stored reference is the only way to drop
         // the listener that captures target.
         this.menuBtnView.setOnClickListener(null);
         this.menuBtnView = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
