/*
 * Shows a chat's messages in a RecyclerView and lets the user delete one. The list mixes three
 * kinds of entry: real messages, time separators (Mail objects with no sender id, created by
 * addTimeView) and a null loading placeholder. getItemViewType picks a layout for each, splitting
 * messages into own and other by getOwn. Newer messages are prepended by addItemsToStart, and
 * getLastMessage reports position 0. Older pages arrive through addItems at the end, requested by
 * the scroll listener as the user nears it. Deletion runs from a message row through action, a
 * confirmation dialog and an API call, and ends in removeMessage.
 */
package ru.galnozo.yaplakal.adapters;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.viewHolders.LoadingViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.MessageTimeViewHolder;
import ru.galnozo.yaplakal.adapters.viewHolders.MessageViewHolder;
import ru.galnozo.yaplakal.interfaces.base.PaginationListner;
import ru.galnozo.yaplakal.interfaces.base.PositionListner;
import ru.galnozo.yaplakal.models.Mail;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;

public class MessageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PositionListner {

    /**
     * Used for dialog contexts, for the layout manager and for scrolling in action and
     * addItemsToStart.
     */
    RecyclerView recyclerView;
    private int visibleThreshold = 15;
    /**
     * Shared by the scroll listener, startLoading and endLoading, and the delete callbacks, which
     * all set or clear it.
     */
    boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    private List<Mail> items;
    private final int VIEW_TYPE_ITEM_OWN = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_ITEM_TIME = 2;
    private final int VIEW_TYPE_LOADING = 3;
    private PaginationListner paginationListner;
    /**
     * Sent with each delete request together with the message id.
     */
    private String dialogID;


    public MessageRecyclerAdapter(String dialogID, RecyclerView recyclerView, PaginationListner paginationListner) {
        super();
        this.paginationListner = paginationListner;
        this.dialogID=dialogID;
        this.recyclerView = recyclerView;
        items = new ArrayList<>();
        // The cast requires a LinearLayoutManager to be set on the RecyclerView before
        // construction.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires needMore once when within 15 rows of the end, then waits until isLoading
                // is cleared again.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (MessageRecyclerAdapter.this.paginationListner!=null){
                        MessageRecyclerAdapter.this.paginationListner.needMore();
                    }
                    isLoading = true;
                }
            }
        });

    }

    // when the message sits alone between two time separators, the following separator goes too
    final void removeMessage(int position){
        // The following separator is removed first, so position still points at the message.
        // Example: in [A, sep, B, sep, C], removing B at 2 drops entry 3 and then entry 2, leaving
        // [A, sep, C]. The first and last positions skip the neighbour check, which would
        // otherwise read outside the list.
        if (position!=0&&position!=items.size()-1){
            if (items.get(position-1).getSenderId()==null&&items.get(position+1)!=null&&items.get(position+1).getSenderId()==null){
                items.remove(position+1);
                notifyItemRemoved(position+1);
            }
        }
        items.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public void remove(int position) {

    }

    /**
     * Called from a bound message row with its position. The message is captured when the user
     * confirms, and the success path finds it again with indexOf, because rows may shift while the
     * request runs.
     */
    @Override
    public void action(int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(recyclerView.getContext());
        builder.setMessage("Вы уверены?");
        builder.setPositiveButton("Да", (dialogInterface, i) -> {
            // Blocks pagination requests while the delete is in flight; both callbacks clear it
            // again unless a page is still loading.
            isLoading=true;
            ProgressDialog progressDialog = new ProgressDialog(recyclerView.getContext());
            progressDialog.setMessage(recyclerView.getContext().getString(R.string.waiting));
            progressDialog.show();

            Mail mail = items.get(position);
            App.getApi().deleteMessage(dialogID, mail.getMessageId()).enqueue(new Callback<Void>() {
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(recyclerView.getContext(),R.string.loading_error,Toast.LENGTH_SHORT).show();
                    // Releases the pagination block unless a loading placeholder shows that a page
                    // fetch is still running.
                    isLoading=items.contains(null);
                }

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()){
                        removeMessage(items.indexOf(mail));
                    } else {
                        try {
                            // The error body is parsed for its message. A missing message is
                            // routed into the IOException handler so it gets the generic error
                            // toast. The "No active chats" message is dropped silently.
                            String errorText=ApiErrorParcer.getMessage(response.errorBody().string());
                            if (errorText!=null){
                                if (!errorText.equals("No active chats")){
                                    Toast.makeText(recyclerView.getContext(),errorText,Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                throw new IOException("Error response not constante field message");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(recyclerView.getContext(),R.string.loading_error,Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Dismissed after either branch, including when the error body could not be
                    // read.
                    progressDialog.dismiss();
                    isLoading=items.contains(null);
                }
            });
        });
        builder.setNegativeButton("Отмена", null);
        builder.create().show();
    }

    public void updateAllField() {
        notifyDataSetChanged();
    }


    /**
     * Ignores null or empty pages. Otherwise it appends older messages at the end and announces
     * only the new range.
     */
    public void addItems(List<Mail> items) {
        if (items!=null&&items.size()>0){
            int lastSize = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(lastSize, items.size());
        }
    }


    /**
     * Prepends newer messages and drops those already held: the list's first message is looked up
     * by message id in the incoming list, and only the entries before it are kept. Example: with
     * held first id 57 and incoming 59, 58, 57, 56, pos is 2 and 59 and 58 are prepended. A pos of
     * 0 means nothing is new, and -1 means every incoming message is new.
     */
    public void addItemsToStart(List<Mail> items) {
        if (this.items.size() > 0) {
            Mail firstItem=this.items.get(0);
            int pos = -1;
            for (int i=0;i<items.size();i++){
                if (items.get(i).getMessageId().equals(firstItem.getMessageId())){
                    pos=i;
                    break;
                }
            }

            if (pos==0){
                return;
            }

            if (pos!=-1){
                items=items.subList(0,pos);
            }

            if (items.size()==0){
                return;
            }

            this.items.addAll(0,items);
            boolean wasAtTop=false;
            // Checked after addAll but before the insert is announced, so the layout manager still
            // reports the old first visible row. If the user was at position 0, the view scrolls
            // back there to show the new messages.
            LinearLayoutManager linearLayout = (LinearLayoutManager)recyclerView.getLayoutManager();
            if (linearLayout.findFirstVisibleItemPosition()==0){
                wasAtTop=true;
            }
            notifyItemRangeInserted(0,items.size());
            if (wasAtTop){
                recyclerView.scrollToPosition(0);
            }
        } else {
            // With an empty list, every incoming message is taken as is and the view jumps to
            // position 0.
            this.items.addAll(items);
            notifyItemRangeInserted(0,items.size());
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Returns the entry at position 0, or null when the list is empty.
     */
    public Mail getLastMessage() {
        if (items.size() > 0) {
            return items.get(0);
        } else {
            return null;
        }
    }


    /**
     * Appends a separator carrying the time of the last entry, but only when that entry is a real
     * message, so a separator is not appended right after another. The whole list is then rebound.
     */
    public void addTimeView(){
        if (items.size()>0&&items.get(items.size()-1).getSenderId()!=null){
            Mail mail = new Mail();
            mail.setTime(items.get(items.size()-1).getTime());
            items.add(mail);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else if (items.get(position).getSenderId() == null) {
            return VIEW_TYPE_ITEM_TIME;
        } else {
            // A getOwn value of "0" marks someone else's message; any other value is treated as
            // the user's own. Both layouts share MessageViewHolder.
            if (items.get(position).getOwn().equals("0")) {
                return VIEW_TYPE_ITEM;
            } else {
                return VIEW_TYPE_ITEM_OWN;
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Both message types bind with this adapter as their PositionListner, which is how a row
        // reaches action; loading rows need no binding.
        if (type == VIEW_TYPE_ITEM || type == VIEW_TYPE_ITEM_OWN) {
            ((MessageViewHolder) holder).bind(items.get(position), this);
        } else if (type == VIEW_TYPE_ITEM_TIME) {
            ((MessageTimeViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_another_message, parent, false);
            return new MessageViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM_OWN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_my_message, parent, false);
            return new MessageViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM_TIME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_time_message, parent, false);
            return new MessageTimeViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item_layout, parent, false);
            return new LoadingViewHolder(view);
        }
        // Only reached for a view type that getItemViewType here never returns.
        return null;
    }

    /**
     * At most one null placeholder is appended, and appending it also blocks further needMore
     * calls.
     */
    public void startLoading() {
        if (!items.contains(null)) {
            items.add(null);
            isLoading = true;
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * isLoading is cleared only when a placeholder was present, so a needMore from scrolling that
     * was never followed by startLoading leaves it set. Removing the last entry assumes the
     * placeholder is still at the end; items.size() afterwards is its old index.
     */
    public void endLoading() {
        if (items.contains(null)) {
            items.remove(items.size() - 1);
            isLoading = false;
            notifyItemRemoved(items.size());
        }
    }
}
