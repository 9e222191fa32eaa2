/*
 * Grid cell for attachments. A null attach becomes an "add image" tile whose tap reports the
 * cell's position. A real attach shows its local file or, failing that, its URL, and gets a delete
 * button that reports the position. Both cases call the same PositionListner, which receives only
 * the position and not which control fired.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.base.PositionListner;
import ru.galnozo.yaplakal.models.Attach;

public class AttachViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.deleteContaner)
    CardView deleteContaner;

    public AttachViewHolder(View itemView) {
        super(itemView);
        ButterKnife. bind(this, itemView);
    }

    public void bind(Attach attach, PositionListner listner){
        // A null attach marks the add slot; the delete container is hidden, so only the image
        // takes taps.
        if (attach==null){
            GlideApp.with(itemView).load(R.drawable.add_new_image)
                    .centerCrop()
                    .into(image);
            deleteContaner.setVisibility(View.GONE);
            image.setOnClickListener(v->listner.action(getAdapterPosition()));
        }else {
            // A local file wins over the URL when both are present.
            if (attach.getFile() != null)
                GlideApp.with(itemView).load(attach.getFile())
                        .centerCrop()
                        .into(image);
            else
                GlideApp.with(itemView).load(attach.getUrl())
                        .centerCrop()
                        .into(image);

            // Shows the delete container again, in case this recycled holder last showed the add
            // slot.
            if (deleteContaner.getVisibility()!=View.VISIBLE)
                deleteContaner.setVisibility(View.VISIBLE);
            // The position is read at click time, not bind time, so it stays correct after items
            // shift. The image takes no tap here, so a holder that was the add slot drops that
            // action.
            delete.setOnClickListener(v -> listner.action(getAdapterPosition()));
            image.setOnClickListener(null);
        }

    }

}
