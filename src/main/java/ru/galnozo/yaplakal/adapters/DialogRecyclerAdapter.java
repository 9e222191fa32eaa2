/*
 * Shows a list of dialogs in a RecyclerView and loads more as the user scrolls. The scroll
 * listener installed by the constructor calls needMore on the PaginationListner once the user is
 * within 15 rows of the end, and sets isLoading so the request fires only once. The caller then
 * wraps the fetch in startLoading and endLoading: startLoading appends a null entry that is drawn
 * as a spinner row, endLoading removes it, and addItems appends the fetched page. A single dialog
 * can be updated in place from an incoming Mail, or removed when a bound row reports a click back
 * to this adapter.
 */
package ru.galnozo.yaplakal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.viewHolders.DialogViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.LoadingViewHolder;
import ru.galnozo.yaplakal.interfaces.base.DefoultClickListner;
import ru.galnozo.yaplakal.interfaces.base.PaginationListner;
import ru.galnozo.yaplakal.models.Dialog;
import ru.galnozo.yaplakal.models.Mail;
import ru.galnozo.yaplakal.utils.HtmlTextParcer;

public class DialogRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DefoultClickListner {

    /**
     * Set by the scroll listener and by startLoading, and cleared only by endLoading; while it is
     * true, no further needMore calls are made.
     */
    private boolean isLoading;
    private int visibleThreshold = 15;
    private int lastVisibleItem, totalItemCount;
    /**
     * Null entries are loading placeholders, so methods that read dialog fields check for null
     * first.
     */
    private List<Dialog> items;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private PaginationListner paginationListner;


    public DialogRecyclerAdapter(RecyclerView recyclerView, PaginationListner paginationListner) {
        super();
        this.paginationListner = paginationListner;
        items = new ArrayList<>();
        // The cast requires the RecyclerView to have a LinearLayoutManager set before this adapter
        // is built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 40 rows and row 25 as the last visible one, 40 <= 25 + 15 holds
                // and needMore fires. isLoading is set even when there is no listener, so nothing
                // more is requested until endLoading.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (DialogRecyclerAdapter.this.paginationListner!=null){
                        DialogRecyclerAdapter.this.paginationListner.needMore();
                    }
                    isLoading = true;
                }
            }
        });
    }


    /**
     * Finds the first dialog whose dialogId equals id. It copies into that dialog the mail text
     * converted from HTML through HtmlTextParcer, the time, and an unread count of "0", then
     * redraws only that row. pos counts placeholder entries too, so it stays equal to the adapter
     * position. Returns false on null arguments or when no dialog matches.
     */
    public boolean updateDialog(Mail mail, String id){
        if (mail==null||id==null){
            return false;
        }
        int pos=0;
        for (Dialog dialog:items){
            if (dialog!=null&&dialog.getDialogId().equals(id)){
                dialog.setMessage(HtmlTextParcer.fromHtml(mail.getMessage()).toString());
                // An attachment with empty text gets a fixed label instead of a blank preview.
                if (mail.getAttach()!=null&& mail.getMessage().equals("")){
                    dialog.setMessage("Фотография");
                }
                dialog.setTime(mail.getTime());
                dialog.setUnread("0");
                notifyItemChanged(pos);
                return true;
            }
            pos++;
        }
        return false;
    }


    public void updateAllField(){
        notifyDataSetChanged();
    }


    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Tries equals first through indexOf. If that fails, it removes the first non-null dialog with
     * the same getId, which covers a different instance of the same dialog. Only one entry is
     * removed either way.
     */
    public void deleteItem(Dialog dialog){
        int index;
        if ((index=items.indexOf(dialog))>-1){
            items.remove(index);
            notifyItemRemoved(index);
        } else {
            for (int i=0;i<items.size();i++){
                if (items.get(i)!=null&&items.get(i).getId().equals(dialog.getId())){
                    items.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }



    /**
     * The parameter shadows the field, so items.size() here is the size of the page. With 20 rows
     * present and 10 added, rows 20 to 29 are announced as inserted.
     */
    public void addItems(List<Dialog> items) {
        int lastSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(lastSize, items.size());
    }


    /**
     * Skips the full refresh when the list is already empty.
     */
    public void clearList(){
        if (items.size()>0){
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((DialogViewHolder)holder).bind(items.get(position),this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
            return new DialogViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item_layout, parent, false);
            return new LoadingViewHolder(view);
        }
        // Only reached for an unknown view type, which getItemViewType here never returns.
        return null;
    }

    /**
     * Appends at most one null placeholder; the contains check keeps repeated calls from stacking
     * spinner rows.
     */
    public void startLoading() {
        if (!items.contains(null)) {
            items.add(null);
            isLoading = true;
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Removes the last entry, so it relies on the placeholder still being last. After the removal,
     * items.size() equals the old placeholder index: 31 entries with the spinner at 30 leave 30,
     * and row 30 is reported removed. isLoading is cleared even when no placeholder was present.
     */
    public void endLoading() {
        isLoading = false;
        if (items.contains(null)){
            items.remove(items.size()-1);
            notifyItemRemoved(items.size());
        }
    }


    /**
     * bind hands this adapter to each DialogViewHolder as its click listener. The object reported
     * back is cast to Dialog and removed from the list.
     */
    @Override
    public void click(Object object) {
        deleteItem((Dialog)object);
    }
}
