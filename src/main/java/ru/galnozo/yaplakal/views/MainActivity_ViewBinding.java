/*
 * Connects MainActivity's view fields and click handlers to the views of an inflated layout,
 * following the ButterKnife binder contract. The constructor looks up each view by resource ID
 * under the given root and assigns typed references to the activity's fields. It also installs
 * debouncing click listeners that forward to the activity's handler methods. Clickable views are
 * kept in this binder's own fields, because many of them have no matching field on the activity
 * and unbind() needs them to detach listeners. unbind() undoes all of this once, clearing the
 * activity's fields and every listener, and throws on a second call.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import ru.galnozo.yaplakal.R;

public class MainActivity_ViewBinding implements Unbinder {
   /**
    * Activity that receives the views. unbind() sets this to null, and that null is how a repeated
    * unbind is detected.
    */
   private MainActivity target;
   /**
    * Clickable views retained so unbind() can remove their listeners. Each one pairs with exactly
    * one handler installed in the constructor.
    */
   private View searchBtnView;
   private View menuBtnView;
   private View toolbarTxtView;
   private View newPostRoundBtnView;
   /**
    * From here to the end of the list the views are bound only for clicks. MainActivity has no
    * field for them, so these references are the only way unbind() can reach them.
    */
   private View mainBtnView;
   private View incubatorBtnView;
   private View newPostBtnView;
   private View mailBtnView;
   private View categoryBtnView;
   private View openProfileBtnView;
   private View searchDrawerBtnView;
   private View mainDrawerBtnView;
   private View categoryDrawerBtnView;
   private View incubatorDrawerBtnView;
   private View activePostDrawerBtnView;
   private View topPostDrawerBtnView;
   private View archiveDrawerBtnView;
   private View aboutDrawerBtnView;
   private View favoriteDrawerBtnView;
   private View messageDrawerBtnView;
   private View usersDrawerBtnView;
   private View settingsDrawerBtnView;
   private View userSettingsDrawerBtnView;
   private View exitDrawerBtnView;

   /**
    * Binds against the window's decor view, so it must run after the activity's content view is
    * set. Otherwise the required lookups find nothing and throw.
    */
   public MainActivity_ViewBinding(MainActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   /**
    * Every lookup is required. A missing ID, or a view of the wrong class, throws
    * IllegalStateException naming the field or method from the description string. A layout change
    * that drops or retypes one of these IDs therefore fails here at bind time, rather than later
    * as a null.
    */
   public MainActivity_ViewBinding(final MainActivity target, View source) {
      this.target = target;
      target.mainTxt = Utils.findRequiredViewAsType(source, R.id.mainTxt, "field 'mainTxt'", TextView.class);
      target.viewBottom = Utils.findRequiredViewAsType(source, R.id.viewBottom, "field 'viewBottom'", RelativeLayout.class);
      target.incubatorTxt = Utils.findRequiredViewAsType(source, R.id.incubatorTxt, "field 'incubatorTxt'", TextView.class);
      // Field and ID names differ here: messageTxt is looked up under R.id.mailTxt, and
      // messageIcon below under R.id.mailIcon. Renaming either side must keep this mapping.
      target.messageTxt = Utils.findRequiredViewAsType(source, R.id.mailTxt, "field 'messageTxt'", TextView.class);
      target.categoryTxt = Utils.findRequiredViewAsType(source, R.id.categoryTxt, "field 'categoryTxt'", TextView.class);
      target.messageBage = Utils.findRequiredViewAsType(source, R.id.messageBage, "field 'messageBage'", TextView.class);
      target.mainIcon = Utils.findRequiredViewAsType(source, R.id.mainIcon, "field 'mainIcon'", ImageView.class);
      target.incubatorIcon = Utils.findRequiredViewAsType(source, R.id.incubatorIcon, "field 'incubatorIcon'", ImageView.class);
      target.messageIcon = Utils.findRequiredViewAsType(source, R.id.mailIcon, "field 'messageIcon'", ImageView.class);
      target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.categoryIcon, "field 'categoryIcon'", ImageView.class);
      // For a view that is both a field and a click target, the view is found once with a
      // description naming both, then cast for the field. The uncast reference gets the listener
      // and is kept for unbind().
      View view = Utils.findRequiredView(source, R.id.searchBtn, "field 'toolbarEndBtn' and method 'searchClick'");
      // The search button's view goes into toolbarEndBtn, and the menu button's view below goes
      // into toolbarStartBtn.
      target.toolbarEndBtn = Utils.castView(view, R.id.searchBtn, "field 'toolbarEndBtn'", ImageView.class);
      this.searchBtnView = view;
      // DebouncingOnClickListener drops further clicks until the main thread has finished the
      // current one, so a fast double tap calls searchClick() once. Every listener below uses the
      // same wrapper.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.searchClick();
         }
      });
      // The same local is reused for each lookup. Its value is stored in its own binder field
      // before the next reassignment, which is what unbind() relies on.
      view = Utils.findRequiredView(source, R.id.menuBtn, "field 'toolbarStartBtn' and method 'menuBtnClick'");
      target.toolbarStartBtn = Utils.castView(view, R.id.menuBtn, "field 'toolbarStartBtn'", ImageView.class);
      this.menuBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.menuBtnClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.toolbarTxt, "field 'toolbarTxt' and method 'toolbarTextClick'");
      target.toolbarTxt = Utils.castView(view, R.id.toolbarTxt, "field 'toolbarTxt'", TextView.class);
      this.toolbarTxtView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.toolbarTextClick();
         }
      });
      // Snake_case IDs here and at profile_validate_flag map to camelCase fields (drawer,
      // drawerItem, profileValidate). When changing the layout, search by ID rather than by field
      // name.
      target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
      target.drawerItem = Utils.findRequiredViewAsType(source, R.id.drawer_item, "field 'drawerItem'", LinearLayout.class);
      target.profileHint = Utils.findRequiredViewAsType(source, R.id.profileHint, "field 'profileHint'", TextView.class);
      target.profileArrow = Utils.findRequiredViewAsType(source, R.id.profileArrow, "field 'profileArrow'", ImageView.class);
      view = Utils.findRequiredView(source, R.id.newPostRoundBtn, "field 'newPostRoundBtn' and method 'newPostRoundBtnClick'");
      target.newPostRoundBtn = Utils.castView(view, R.id.newPostRoundBtn, "field 'newPostRoundBtn'", ImageView.class);
      this.newPostRoundBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.newPostRoundBtnClick();
         }
      });
      target.bottomNavBar = Utils.findRequiredViewAsType(source, R.id.bottomNavBar, "field 'bottomNavBar'", LinearLayout.class);
      // bottomNavDivider is taken as a plain View with no type check, so a view of any class under
      // that ID binds.
      target.bottomNavDivider = Utils.findRequiredView(source, R.id.bottomNavDivider, "field 'bottomNavDivider'");
      target.profileAvatar = Utils.findRequiredViewAsType(source, R.id.profileAvatar, "field 'profileAvatar'", ImageView.class);
      target.profileValidate = Utils.findRequiredViewAsType(source, R.id.profile_validate_flag, "field 'profileValidate'", ImageView.class);
      target.profileUsername = Utils.findRequiredViewAsType(source, R.id.profileUsername, "field 'profileUsername'", TextView.class);
      // toolbar holds the AppBarLayout while topbar holds the androidx Toolbar, so the names do
      // not match the classes.
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppBarLayout.class);
      target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", Toolbar.class);
      target.searchPlace = Utils.findRequiredViewAsType(source, R.id.searchPlace, "field 'searchPlace'", CardView.class);
      target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
      // From here on, the bottom-bar and drawer buttons are bound only for their click handlers,
      // so the description names just the method.
      view = Utils.findRequiredView(source, R.id.mainBtn, "method 'mainBtnClick'");
      this.mainBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.mainBtnClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.incubatorBtn, "method 'incubatorBtnClick'");
      this.incubatorBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.incubatorBtnClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.newPostBtn, "method 'newPostBtnClick'");
      this.newPostBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.newPostBtnClick();
         }
      });
      // mailBtn forwards to messageBtnClick(), the same mail/message naming split as mailTxt and
      // messageTxt above.
      view = Utils.findRequiredView(source, R.id.mailBtn, "method 'messageBtnClick'");
      this.mailBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.messageBtnClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.categoryBtn, "method 'categoryBtnClick'");
      this.categoryBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.categoryBtnClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.openProfileBtn, "method 'openProfileBtn'");
      this.openProfileBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.openProfileBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.searchDrawerBtn, "method 'searchDrawerBtn'");
      this.searchDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.searchDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.mainDrawerBtn, "method 'mainDrawerBtn'");
      this.mainDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.mainDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.categoryDrawerBtn, "method 'categoryDrawerBtn'");
      this.categoryDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.categoryDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.incubatorDrawerBtn, "method 'incubatorDrawerBtn'");
      this.incubatorDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.incubatorDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.activePostDrawerBtn, "method 'activePostDrawerBtn'");
      this.activePostDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.activePostDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.topPostDrawerBtn, "method 'topPostDrawerBtn'");
      this.topPostDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.topPostDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.archiveDrawerBtn, "method 'archiveDrawerBtn'");
      this.archiveDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.archiveDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.aboutDrawerBtn, "method 'aboutDrawerBtn'");
      this.aboutDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.aboutDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.favoriteDrawerBtn, "method 'favoriteDrawerBtn'");
      this.favoriteDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.favoriteDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.messageDrawerBtn, "method 'messageDrawerBtn'");
      this.messageDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.messageDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.usersDrawerBtn, "method 'usersDrawerBtn'");
      this.usersDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.usersDrawerBtn();
         }
      });
      view = Utils.findRequiredView(source, R.id.settingsDrawerBtn, "method 'settingsDrawerBtn'");
      this.settingsDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.settingsDrawerBtn();
         }
      });
      // userSettingsDrawerBtn dispatches to userSettings(). It is the only ...DrawerBtn ID whose
      // handler name does not repeat the ID.
      view = Utils.findRequiredView(source, R.id.userSettingsDrawerBtn, "method 'userSettings'");
      this.userSettingsDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.userSettings();
         }
      });
      view = Utils.findRequiredView(source, R.id.exitDrawerBtn, "method 'exitDrawerBtn'");
      this.exitDrawerBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.exitDrawerBtn();
         }
      });
   }

   @Override
   public void unbind() {
      // The target is copied to a local and the field nulled first. A second unbind() then falls
      // into the else branch and throws instead of touching the views again.
      MainActivity target = this.target;
      if (target != null) {
         this.target = null;
         // Nulls every field the constructor assigned on the activity, so the activity keeps no
         // reference to the released view hierarchy.
         target.mainTxt = null;
         target.viewBottom = null;
         target.incubatorTxt = null;
         target.messageTxt = null;
         target.categoryTxt = null;
         target.messageBage = null;
         target.mainIcon = null;
         target.incubatorIcon = null;
         target.messageIcon = null;
         target.categoryIcon = null;
         target.toolbarEndBtn = null;
         target.toolbarStartBtn = null;
         target.toolbarTxt = null;
         target.drawer = null;
         target.drawerItem = null;
         target.profileHint = null;
         target.profileArrow = null;
         target.newPostRoundBtn = null;
         target.bottomNavBar = null;
         target.bottomNavDivider = null;
         target.profileAvatar = null;
         target.profileValidate = null;
         target.profileUsername = null;
         target.toolbar = null;
         target.topbar = null;
         target.searchPlace = null;
         target.searchView = null;
         // Listeners are removed through this binder's own references, because the activity fields
         // were already nulled above and most click views never had one. Each anonymous listener
         // captures target, so leaving it attached would keep the activity reachable from the
         // view.
         this.searchBtnView.setOnClickListener(null);
         this.searchBtnView = null;
         this.menuBtnView.setOnClickListener(null);
         this.menuBtnView = null;
         this.toolbarTxtView.setOnClickListener(null);
         this.toolbarTxtView = null;
         this.newPostRoundBtnView.setOnClickListener(null);
         this.newPostRoundBtnView = null;
         this.mainBtnView.setOnClickListener(null);
         this.mainBtnView = null;
         this.incubatorBtnView.setOnClickListener(null);
         this.incubatorBtnView = null;
         this.newPostBtnView.setOnClickListener(null);
         this.newPostBtnView = null;
         this.mailBtnView.setOnClickListener(null);
         this.mailBtnView = null;
         this.categoryBtnView.setOnClickListener(null);
         this.categoryBtnView = null;
         this.openProfileBtnView.setOnClickListener(null);
         this.openProfileBtnView = null;
         this.searchDrawerBtnView.setOnClickListener(null);
         this.searchDrawerBtnView = null;
         this.mainDrawerBtnView.setOnClickListener(null);
         this.mainDrawerBtnView = null;
         this.categoryDrawerBtnView.setOnClickListener(null);
         this.categoryDrawerBtnView = null;
         this.incubatorDrawerBtnView.setOnClickListener(null);
         this.incubatorDrawerBtnView = null;
         this.activePostDrawerBtnView.setOnClickListener(null);
         this.activePostDrawerBtnView = null;
         this.topPostDrawerBtnView.setOnClickListener(null);
         this.topPostDrawerBtnView = null;
         this.archiveDrawerBtnView.setOnClickListener(null);
         this.archiveDrawerBtnView = null;
         this.aboutDrawerBtnView.setOnClickListener(null);
         this.aboutDrawerBtnView = null;
         this.favoriteDrawerBtnView.setOnClickListener(null);
         this.favoriteDrawerBtnView = null;
         this.messageDrawerBtnView.setOnClickListener(null);
         this.messageDrawerBtnView = null;
         this.usersDrawerBtnView.setOnClickListener(null);
         this.usersDrawerBtnView = null;
         this.settingsDrawerBtnView.setOnClickListener(null);
         this.settingsDrawerBtnView = null;
         this.userSettingsDrawerBtnView.setOnClickListener(null);
         this.userSettingsDrawerBtnView = null;
         this.exitDrawerBtnView.setOnClickListener(null);
         this.exitDrawerBtnView = null;
      } else {
         // Reached on any unbind() after the first, since target is null only after a completed
         // unbind.
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
