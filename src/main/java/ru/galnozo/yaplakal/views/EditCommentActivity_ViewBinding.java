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

/**
 * Binds the EditCommentActivity fields, click handlers and text watcher by id.
 */
public class EditCommentActivity_ViewBinding implements Unbinder {
    private EditCommentActivity target;

    private View view7f0a0112;

    private TextWatcher view7f0a0112TextWatcher;

    private View view7f0a014b;

    private View view7f0a0173;

    private View view7f0a010f;

    private View view7f0a0186;

    public EditCommentActivity_ViewBinding(EditCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The message view is bound first, and its watcher is attached while its field is being
     * assigned.
     */
    public EditCommentActivity_ViewBinding(final EditCommentActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'messageChange'");
        target.message = Utils.castView(view, R.id.message, "field 'message'", EditText.class);
        view7f0a0112 = view;
        // Only onTextChanged forwards to messageChange. beforeTextChanged and afterTextChanged are
        // intentionally empty.
        view7f0a0112TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // castParam casts the CharSequence to Editable and throws if the view supplies
                // some other type.
                target.messageChange(Utils.castParam(s, "onTextChanged", 0, "messageChange", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0a0112TextWatcher);
        view = Utils.findRequiredView(source, R.id.photoControl, "field 'photoControl' and method 'photoClick'");
        target.photoControl = Utils.castView(view, R.id.photoControl, "field 'photoControl'", TextView.class);
        view7f0a014b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.photoClick();
            }
        });
        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.quoreView = Utils.findRequiredViewAsType(source, R.id.quoteView, "field 'quoreView'", LinearLayout.class);
        target.quoreText = Utils.findRequiredViewAsType(source, R.id.quoteText, "field 'quoreText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.removeQuoteBtn, "method 'clearQuore'");
        view7f0a0173 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearQuore();
            }
        });
        view = Utils.findRequiredView(source, R.id.menuBtn, "method 'close'");
        view7f0a010f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.searchBtn, "method 'save'");
        view7f0a0186 = view;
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
        // Unbinding can happen only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity does not keep its views after unbinding.
        target.message = null;
        target.photoControl = null;
        target.photo = null;
        target.quoreView = null;
        target.quoreText = null;

        ((TextView) view7f0a0112).removeTextChangedListener(view7f0a0112TextWatcher);
        // The reference is dropped only after removeTextChangedListener above. Clearing it first
        // would leave the watcher on the EditText, still calling messageChange on a target whose
        // fields are null.
        view7f0a0112TextWatcher = null;
        view7f0a0112 = null;
        // Clearing the click listeners releases the anonymous listeners that capture target.
        view7f0a014b.setOnClickListener(null);
        view7f0a014b = null;
        view7f0a0173.setOnClickListener(null);
        view7f0a0173 = null;
        view7f0a010f.setOnClickListener(null);
        view7f0a010f = null;
        view7f0a0186.setOnClickListener(null);
        view7f0a0186 = null;
    }
}
