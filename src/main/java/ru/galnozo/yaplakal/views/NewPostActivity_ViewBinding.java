/*
 * Connects NewPostActivity's annotated fields and handler methods to the views of its layout, and
 * removes those connections again. The constructor finds each required view by id, casts it to the
 * declared type and stores it in the activity, then adds a TextWatcher to each of the two
 * EditTexts and debounced click listeners to three buttons that call the activity's handlers. The
 * views and listeners are also kept in this object's own fields so unbind can remove exactly what
 * was added, null the activity's fields and mark the binding cleared; a second unbind throws
 * IllegalStateException.
 */
package ru.galnozo.yaplakal.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class NewPostActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private NewPostActivity target;

    /**
     * Views are kept here as well as in the activity so their listeners can still be removed after
     * unbind has nulled the activity's fields.
     */
    private View postTitleView;
    private TextWatcher postTitleTextWatcher;
    private View postBodyView;
    private TextWatcher postBodyTextWatcher;
    private View menuBtnView;
    private View saveBtnView;
    private View changeCategoryView;

    public NewPostActivity_ViewBinding(NewPostActivity target) {
        // The single-argument form searches the whole window from its decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public NewPostActivity_ViewBinding(final NewPostActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, when the id is missing from the
        // layout or the view has another type, so a layout mismatch fails at bind time instead of
        // at first use.
        target.catPlace = Utils.findRequiredViewAsType(source, R.id.category, "field 'catPlace'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // A view with both a field and a handler is looked up once, then cast, so the same View
        // object is stored and given the listener.
        view = Utils.findRequiredView(source, R.id.postTitle, "field 'postTitle' and method 'postTitle'");
        target.postTitle = Utils.castView(view, R.id.postTitle, "field 'postTitle'", EditText.class);
        this.postTitleView = view;
        this.postTitleTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Only onTextChanged forwards; castParam turns the CharSequence into the Editable
                // that postTitle(Editable) takes and fails with an error naming the method if it
                // is not one. The other two callbacks stay empty.
                target.postTitle(Utils.castParam(text, "onTextChanged", 0, "postTitle",
                        0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(this.postTitleTextWatcher);
        view = Utils.findRequiredView(source, R.id.postBody, "field 'postBody' and method 'postBody'");
        target.postBody = Utils.castView(view, R.id.postBody, "field 'postBody'", EditText.class);
        this.postBodyView = view;
        this.postBodyTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Same forwarding as for the title, into postBody(Editable), on every text change.
                target.postBody(Utils.castParam(text, "onTextChanged", 0, "postBody",
                        0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(this.postBodyTextWatcher);
        view = Utils.findRequiredView(source, R.id.menuBtn, "method 'close'");
        this.menuBtnView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
        // double tap on close, save or change category normally runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.saveBtn, "method 'save'");
        this.saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.save();
            }
        });
        view = Utils.findRequiredView(source, R.id.changeCategory, "method 'changeCat'");
        this.changeCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeCat();
            }
        });
    }

    @Override
    public void unbind() {
        NewPostActivity target = this.target;
        // Guards against clearing twice, which would otherwise hit the already-nulled view fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so it no longer holds the views once unbound.
        target.catPlace = null;
        target.title = null;
        target.recyclerView = null;
        target.postTitle = null;
        target.postBody = null;

        ((TextView) this.postTitleView).removeTextChangedListener(this.postTitleTextWatcher);
        // Watchers are removed through the saved views and instances because the activity's fields
        // are already null at this point.
        this.postTitleTextWatcher = null;
        this.postTitleView = null;
        ((TextView) this.postBodyView).removeTextChangedListener(this.postBodyTextWatcher);
        this.postBodyTextWatcher = null;
        this.postBodyView = null;
        // Click listeners are replaced with null so the views stop referencing the anonymous
        // listeners, which capture the activity.
        this.menuBtnView.setOnClickListener(null);
        this.menuBtnView = null;
        this.saveBtnView.setOnClickListener(null);
        this.saveBtnView = null;
        this.changeCategoryView.setOnClickListener(null);
        this.changeCategoryView = null;
    }
}
