/*
 * Wires DialogViewHolder's six view fields to their views by id, and ButterKnife.bind in the
 * holder's constructor runs this constructor. Each lookup fails with the field's name when a view
 * is missing or of another type. unbind clears target before nulling the same fields, so a second
 * call throws.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnozo.yaplakal.R;

public class DialogViewHolder_ViewBinding implements Unbinder {
    private DialogViewHolder target;

    public DialogViewHolder_ViewBinding(DialogViewHolder target, View source) {
        this.target = target;

        // Ids and field names differ in places, such as username filling name, so it is the layout
        // ids that must match.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.profileAvatar, "field 'avatar'", ImageView.class);
        target.onlineFlag = Utils.findRequiredViewAsType(source, R.id.onlineFlag, "field 'onlineFlag'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.username, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.onlineFlag = null;
        target.rootView = null;
        target.name = null;
        target.time = null;
        target.text = null;
    }
}
