/*
 * Connects EditCommentActivity's layout views to its fields and sends clicks to its handlers. Text
 * changes in the message field go to messageChange. The constructor finds and casts each view from
 * the source view and keeps private references to the views that get a listener. unbind removes
 * those listeners and nulls the fields, and a second unbind throws, so it runs once per binding.
 */
package ru.galnozo.yaplakal.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class EditCommentActivity_ViewBinding implements Unbinder {
    private EditCommentActivity target;

    private View messageView;

    /**
     * Kept so the same watcher instance can be passed to removeTextChangedListener in unbind.
     */
    private TextWatcher messageTextWatcher;

    private View photoControlView;

    private View removeQuoteBtnView;

    private View menuBtnView;

    private View searchBtnView;

    public EditCommentActivity_ViewBinding(EditCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditCommentActivity_ViewBinding(final EditCommentActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'messageChange'");
        target.message = Utils.castView(view, R.id.message, "field 'message'", EditText.class);
        messageView = view;
        // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
        messageTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // castParam checks that the CharSequence is an Editable, as messageChange
                // requires, and names the parameter positions in its error if not.
                target.messageChange(Utils.castParam(s, "onTextChanged", 0, "messageChange", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(messageTextWatcher);
        view = Utils.findRequiredView(source, R.id.photoControl, "field 'photoControl' and method 'photoClick'");
        target.photoControl = Utils.castView(view, R.id.photoControl, "field 'photoControl'", TextView.class);
        photoControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.photoClick();
            }
        });
        // photo, quoteView and quoteText are plain fields with no listener, so no view reference
        // is kept for them.
        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.quoreView = Utils.findRequiredViewAsType(source, R.id.quoteView, "field 'quoreView'", LinearLayout.class);
        target.quoreText = Utils.findRequiredViewAsType(source, R.id.quoteText, "field 'quoreText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.removeQuoteBtn, "method 'clearQuore'");
        removeQuoteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearQuore();
            }
        });
        // menuBtn triggers close and searchBtn triggers save.
        view = Utils.findRequiredView(source, R.id.menuBtn, "method 'close'");
        menuBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.searchBtn, "method 'save'");
        searchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
    }

    @Override
    public void unbind() {
        EditCommentActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared first; the watcher is then removed while messageView and
        // messageTextWatcher are still set, since both are needed to remove it.
        target.message = null;
        target.photoControl = null;
        target.photo = null;
        target.quoreView = null;
        target.quoreText = null;

        ((TextView) messageView).removeTextChangedListener(messageTextWatcher);
        messageTextWatcher = null;
        messageView = null;
        photoControlView.setOnClickListener(null);
        photoControlView = null;
        removeQuoteBtnView.setOnClickListener(null);
        removeQuoteBtnView = null;
        menuBtnView.setOnClickListener(null);
        menuBtnView = null;
        searchBtnView.setOnClickListener(null);
        searchBtnView = null;
    }
}
