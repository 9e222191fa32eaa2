/*
 * Shows a post's attachments as a mixed list of image and video rows, choosing the layout for each
 * item from its type string. Items only grow through addItems, which appends and refreshes
 * everything. clearList empties the list without telling the RecyclerView, so the old rows stay on
 * screen until a later updateAllField or addItems redraws them.
 */
package ru.galnozo.yaplakal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.viewHolders.ImagePostViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.VideoPostViewHolder;
import ru.galnozo.yaplakal.interfaces.base.DefoultClickListner;
import ru.galnozo.yaplakal.models.PostAttach;

public class AttachRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PostAttach> items;
    private final int VIEW_TYPE_ITEM_IMAGE = 0;
    private final int VIEW_TYPE_ITEM_VIDEO = 1;

    private DefoultClickListner defoultClickListner;

    /**
     * Without a listener, the holders receive a null DefoultClickListner.
     */
    public AttachRecyclerAdapter() {
        this.items = new ArrayList<>();
    }

    public AttachRecyclerAdapter(DefoultClickListner listner) {
        this.items = new ArrayList<>();
        this.defoultClickListner = listner;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type that does not contain "image", such as "video/mp4", goes to the video layout.
        if (items.get(position).getType().contains("image"))
            return VIEW_TYPE_ITEM_IMAGE;
        else
            return VIEW_TYPE_ITEM_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == VIEW_TYPE_ITEM_IMAGE) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attach_image_item, viewGroup, false);
            return new ImagePostViewHolder(itemView);
        } else if (i == VIEW_TYPE_ITEM_VIDEO) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attach_video_item, viewGroup, false);
            return new VideoPostViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The view type is recomputed from the same item, so the cast matches the holder that
        // onCreateViewHolder built for this position.
        if (getItemViewType(i) == VIEW_TYPE_ITEM_IMAGE)
            ((ImagePostViewHolder) viewHolder).bind(items.get(i), defoultClickListner);
        else
            ((VideoPostViewHolder) viewHolder).bind(items.get(i), defoultClickListner);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addItems(List<PostAttach> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns a new ArrayList, so callers can change it without touching the adapter's rows.
     */
    public ArrayList<PostAttach> getItems() {
        ArrayList<PostAttach> arrayList = new ArrayList<PostAttach>();
        arrayList.addAll(items);
        return arrayList;
    }

    public void clearList() {
        items.clear();
    }

    public void updateAllField() {
        notifyDataSetChanged();
    }

}
