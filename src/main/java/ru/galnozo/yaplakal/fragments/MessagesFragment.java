/*
 * Lists the user's mail dialogs page by page, with pull-to-refresh, an empty-state message and
 * error toasts. load() sends one request with the offset cursor. Its reply appends dialogs to the
 * adapter and moves offset to the cursor the server returns. The end flag stops further paging.
 * The adapter's load-more callback calls load() only while no page is loading and end is false.
 * onRefresh() cancels the pending call and resets offset and the list before loading again. The
 * call field always holds the newest request, so refresh and onDestroyView can cancel it.
 */
package ru.galnozo.yaplakal.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.DialogRecyclerAdapter;
import ru.galnozo.yaplakal.adapters.util.FooterHideScroll;
import ru.galnozo.yaplakal.interfaces.MainActivityInterface;
import ru.galnozo.yaplakal.models.DialogResult;
import ru.galnozo.yaplakal.models.Mail;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;

public class MessagesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.errorPlace)
    LinearLayout errorLayout;
    @BindView(R.id.errorTxt)
    TextView errorTxt;
    @BindView(R.id.update)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Cursor sent with the next request. Null means the first page and is also how the response
     * handler recognises the first page.
     */
    private String offset = null;
    /**
     * True once the server has no more pages or a load failed. Scroll-triggered loads then stay
     * off until onRefresh() resets it.
     */
    private boolean end = false;
    private DialogRecyclerAdapter adapter;
    private Call<DialogResult> call;

    private MainActivityInterface.View main = null;

    public static MessagesFragment getInstance(){return new MessagesFragment();}

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        if(context instanceof MainActivityInterface.View) {
            main = (MainActivityInterface.View) context;
        }else
            main = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // The adapter exists only after onCreateView, so this relies on the view having been
        // created.
        adapter.updateAllField();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycle_fragment, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // main may be null when the host does not implement MainActivityInterface.View.
        recyclerView.addOnScrollListener(new FooterHideScroll(main));

        swipeRefreshLayout.setOnRefreshListener(this);

        // Guard for the load-more callback: no second request while one is in flight, and none
        // once paging has ended.
        adapter = new DialogRecyclerAdapter(recyclerView, () -> {
                if(!adapter.isLoading() && !end)
                    load();
        });

        recyclerView.setAdapter(adapter);

        // Opening the list clears the launcher icon's unread badge.
        ShortcutBadger.removeCount(getContext().getApplicationContext());
        load();

        return view;
    }

    @Override
    public void onDestroyView() {
        // A cancelled call reaches onFailure with isCanceled() true, which returns before touching
        // the views that are going away.
        if (call != null) call.cancel();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Restart from the first page. A page still loading is cancelled, so its reply cannot land
        // in the cleared list.
        if (call != null) call.cancel();
        offset = null;
        // end is true while the list is cleared, so a load-more callback fired during clearList()
        // cannot start a request. The load() below then starts the only one.
        end = true;
        adapter.clearList();
        end = false;
        load();
    }

    public void scrollToTop(){
        if (recyclerView != null && recyclerView.getLayoutManager().getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void updateDialog(Mail mail, String message){
        // When the adapter cannot apply the new message to an existing dialog (it returns false),
        // the whole list is reloaded from the first page.
        if(!adapter.updateDialog(mail, message))
            this.onRefresh();
    }

    private void load(){
        // The pull-to-refresh spinner is turned off as soon as the request goes out. Loading
        // progress is then tracked through adapter.startLoading() and endLoading().
        if(swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        // A new attempt hides any earlier error or empty-state view and shows the list again.
        if(errorLayout.getVisibility() == View.VISIBLE){
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.startLoading();

        (call = App.getApi().loadMail(offset)).enqueue(new Callback<DialogResult>() {
            @Override
            public void onFailure(Call<DialogResult> call, Throwable t) {
                // A cancelled load was replaced by a fresh one or left with the screen.
                if (call.isCanceled()) return;
                adapter.endLoading();
                Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();

                // A network failure stops paging until the user refreshes.
                end = true;
            }

            @Override
            public void onResponse(Call<DialogResult> call, Response<DialogResult> response) {
                adapter.endLoading();
                if(response.isSuccessful()){
                    // An empty body leaves end unchanged, so a later scroll may try the same
                    // offset again.
                    if(response.body() == null)
                        return;

                    // A null cursor marks the last page. If the adapter still has no items, the
                    // empty-state text replaces the list.
                    if(response.body().getOffset() == null) {
                        end = true;

                        if(adapter.getItemCount() < 1) {  //No dialogs for user
                            errorLayout.setVisibility(View.VISIBLE);
                            errorTxt.setText(R.string.messages_no_dialog);
                            recyclerView.setVisibility(View.GONE);
                        }

                        return;
                    }

                    // When the server echoes the cursor that was sent, for example "A" sent and
                    // "A" returned, there is nothing new, so paging stops instead of requesting
                    // the same page forever.
                    if(response.body().getOffset().equals(offset)) {
                        end = true;
                        return;
                    }

                    adapter.addItems(response.body().getDialog());

                    // Only for the first page: the list is moved to the top after the first items
                    // arrive.
                    if(offset == null)
                        recyclerView.scrollToPosition(0);

                    offset = response.body().getOffset();
                }else if(offset == null){
                    try {
                        end = true;
                        String mesg = ApiErrorParcer.getMessage(response.errorBody().string());
                        if(mesg == null)
                            throw new IOException("Error response not constante field message");

                        if(mesg.equals("No active chats")){
                            errorLayout.setVisibility(View.VISIBLE);
                            errorTxt.setText(R.string.messages_no_dialog);
                            recyclerView.setVisibility(View.GONE);
                        }else
                            Toast.makeText(getContext(), mesg, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }else
                    end = true;
            }
        });
    }

}
