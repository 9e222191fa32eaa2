/*
 * Wires ChatActivity's layout views into its fields, sends their clicks to its handler methods,
 * and undoes all of it on unbind. The constructor finds each view in the given source view and
 * casts it to the field's type. For clickable views it also keeps a private reference, so the
 * listener can be removed later. unbind clears the activity's fields and listeners, and a second
 * call throws.
 */
package ru.galnozo.yaplakal.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private ChatActivity target;

    /**
     * These view references exist only so unbind can detach the click listeners set on them.
     */
    private View avatarToolbarImgView;

    private View messageFiledView;

    private View messageSendView;

    private View backBtnView;

    private View messageAttachView;

    public ChatActivity_ViewBinding(ChatActivity target) {
        // Without an explicit source the activity's decor view is searched, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when an id is missing from the
        // layout, so every bound id must exist there.
        target.userName = Utils.findRequiredViewAsType(source, R.id.toolbarTxt, "field 'userName'", TextView.class);
        // avatarToolbarImg is both a field and a click target, so it is found once, cast for the
        // field and kept for its listener.
        view = Utils.findRequiredView(source, R.id.avatarToolbarImg, "field 'userAvatar' and method 'openProfile'");
        target.userAvatar = Utils.castView(view, R.id.avatarToolbarImg, "field 'userAvatar'", ImageView.class);
        avatarToolbarImgView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread
        // re-enables clicks, so a quick double tap calls openProfile once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openProfile();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
        target.attachRecycler = Utils.findRequiredViewAsType(source, R.id.attachRecycle, "field 'attachRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.messageFiled, "field 'textFiled' and method 'fieldClick'");
        target.textFiled = Utils.castView(view, R.id.messageFiled, "field 'textFiled'", EditText.class);
        messageFiledView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fieldClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.messageSend, "field 'sendBtn' and method 'sendMessage'");
        target.sendBtn = Utils.castView(view, R.id.messageSend, "field 'sendBtn'", ImageView.class);
        messageSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMessage();
            }
        });
        // backBtn and messageAttach have no field, only a click handler, so only the view
        // reference is stored.
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.messageAttach, "method 'messageAttach'");
        messageAttachView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.messageAttach();
            }
        });
    }

    @Override
    public void unbind() {
        ChatActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled first; the listeners are still reachable afterwards because they
        // are removed through the private view references.
        target.userName = null;
        target.userAvatar = null;
        target.recyclerView = null;
        target.attachRecycler = null;
        target.textFiled = null;
        target.sendBtn = null;

        avatarToolbarImgView.setOnClickListener(null);
        avatarToolbarImgView = null;
        messageFiledView.setOnClickListener(null);
        messageFiledView = null;
        messageSendView.setOnClickListener(null);
        messageSendView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        messageAttachView.setOnClickListener(null);
        messageAttachView = null;
    }
}
