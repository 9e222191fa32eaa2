/*
 * Holds the attachments being added to a message, post or comment and shows each as an attach_item
 * row bound to the shared PositionListner. The constructor chosen fixes the mode. The two file
 * constructors start message mode with that one attachment, the listener-only one starts post mode
 * with a null first slot, and the boolean one starts an empty comment mode. The add methods append
 * and announce the new last position, except addPhoto, which puts the file first. getItems and
 * getAttach both read the list relative to index 0, so they depend on what sits there.
 */
package ru.galnozo.yaplakal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.viewHolders.AttachViewHolder;
import ru.galnozo.yaplakal.interfaces.base.PositionListner;
import ru.galnozo.yaplakal.models.Attach;

public class AttachAddRecyclerAdapter extends RecyclerView.Adapter<AttachViewHolder> {

    // Modes change
    private static final int MODE_MESSAGE = 0;
    private static final int MODE_COMMENT = 1;
    private static final int MODE_POST = 2;

    // Global
    private File file;
    /**
     * Each constructor overwrites the -1, so after construction this always holds one of the three
     * modes.
     */
    private int currentMode = -1;
    private List<Attach> items;
    private PositionListner listner;

    public AttachAddRecyclerAdapter(File file, String type, PositionListner listner) {
        currentMode = MODE_MESSAGE;

        items = new ArrayList<>();
        addAttach(file, type);

        this.listner = listner;
    }

    public AttachAddRecyclerAdapter(File file, PositionListner listner) {
        currentMode = MODE_MESSAGE;

        items = new ArrayList<>();
        addAttach(file);

        this.listner = listner;
    }

    public AttachAddRecyclerAdapter(PositionListner listner) {
        currentMode = MODE_POST;
        items = new ArrayList<>();
        // The null placeholder takes index 0, which getItems skips, and it is bound to a row like
        // any other item.
        items.add(null);

        this.listner = listner;
    }

    public AttachAddRecyclerAdapter(boolean setupModeComment, PositionListner listner) {
        currentMode = MODE_COMMENT;
        items = new ArrayList<>();

        this.listner = listner;
    }

    @NonNull
    @Override
    public AttachViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attach_item, viewGroup, false);
        return new AttachViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttachViewHolder attachViewHolder, int i) {
        if (currentMode == MODE_MESSAGE) {
            // In message mode every position binds the first attachment, so with several items
            // each row shows the same one.
            attachViewHolder.bind(items.get(0), listner);
        } else if (currentMode == MODE_POST || currentMode == MODE_COMMENT) {
            attachViewHolder.bind(items.get(i), listner);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, as in comment mode before any add or
     * after removeAttach(). In post mode it returns the null placeholder unless addPhoto put a
     * photo in front.
     */
    public Attach getAttach() {
        return items.get(0);
    }

    /**
     * Returns the adapter's own list, so changes made through it reach the rows only after
     * updateAllField.
     */
    public List<Attach> getOriginalItems() {
        return items;
    }

    /**
     * Example: [null, A, B] gives [A, B], and one or zero items give null rather than an empty
     * list. The result is a subList view that stays backed by items.
     */
    public List<Attach> getItems() {
        List<Attach> array = null;
        if (items.size() > 1)
            array = items.subList(1, items.size());
        return array;
    }

    public void addAttach(File file, String type) {
        Attach attach = new Attach();
        attach.setFile(file);
        attach.setMediaType(type);
        items.add(attach);
        notifyItemInserted(items.size() - 1);
    }

    public void addAttach(File file) {
        Attach attach = new Attach();
        attach.setFile(file);

        items.add(attach);
        notifyItemInserted(items.size() - 1);
    }

    public void addAttach(Attach attach) {
        items.add(attach);
        notifyItemInserted(items.size() - 1);
    }

    public void addPhoto(File file, String type) {
        Attach attach = new Attach();
        attach.setFile(file);
        attach.setMediaType(type);
        // Inserting at 0 shifts every existing position by one, which is why the whole set is
        // refreshed instead of a single insert being announced.
        items.add(0, attach);
        notifyDataSetChanged();
    }

    public void addQuote(File file) {
        Attach attach = new Attach();
        attach.setFile(file);
        items.add(attach);
        notifyItemInserted(items.size() - 1);
    }

    public void removeAttach() {
        if (items != null)
            items.clear();
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored.
     */
    public void removeAttach(int position) {
        if (position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void updateAllField() {
        notifyDataSetChanged();
    }

}
