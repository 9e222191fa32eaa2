/*
 * Shows a paged list of users in a RecyclerView with pull-to-refresh: the general user list, or
 * search results when the fragment is built with a query. onCreateView wires the views and calls
 * load for the first page. After that, the adapter's load-more callback calls load again until end
 * is set, and onRefresh resets the cursor and the list before loading. Each load sends one
 * Retrofit call and keeps it in usersCall or searchCall so it can be cancelled. Its callback
 * appends users and advances offset, the cursor shared by every request along with end.
 */
package ru.galnozo.yaplakal.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.UsersRecyclerAdapter;
import ru.galnozo.yaplakal.adapters.util.FooterHideScroll;
import ru.galnozo.yaplakal.interfaces.MainActivityInterface;
import ru.galnozo.yaplakal.models.AnotherUser;
import ru.galnozo.yaplakal.models.UsersResult;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;

public class UsersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private UsersRecyclerAdapter adapter;
    /**
     * Only the latest call of each kind is kept, which is what onRefresh and onDestroyView cancel.
     */
    private Call<UsersResult> usersCall;
    private Call<Map<String, Object>> searchCall;

    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.update)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Null selects the plain user list; any other value is sent to the search endpoint. Filled
     * from the arguments in onCreateView.
     */
    private String query = null;
    /**
     * Once true, the adapter's load-more callback no longer calls load. Set by the last page or a
     * failed request, and cleared only by onRefresh.
     */
    private boolean end = false;
    /**
     * Cursor sent with the next request; null asks for the first page.
     */
    private String offset = null;

    /**
     * Host activity when it implements MainActivityInterface.View, otherwise null; handed to
     * FooterHideScroll either way.
     */
    private MainActivityInterface.View main = null;

    public static UsersFragment getInstance() {
        return new UsersFragment();
    }
    /**
     * The query travels in the arguments Bundle under "query" and is read back in onCreateView.
     */
    public static UsersFragment getInstance(String q) {
        UsersFragment fragment = new UsersFragment();
        Bundle arguments = new Bundle();
        arguments.putString("query", q);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivityInterface.View)
            main = (MainActivityInterface.View)context;
        else
            main = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recycle_fragment, container, false);
        ButterKnife.bind(this, v);
        swipeRefreshLayout.setOnRefreshListener(this);
        if (getArguments() != null)
            query = getArguments().getString("query",null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new FooterHideScroll(main));
        // The lambda is the adapter's request for more rows, so scrolling past the last page sends
        // nothing once end is true.
        adapter = new UsersRecyclerAdapter(recyclerView, ()->{
            if (!end) {
                load();
            }
        });
        recyclerView.setAdapter(adapter);
        load();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Stops pending replies from reaching views that are going away; a cancelled call lands in
        // onFailure, which returns early.
        if (usersCall != null) usersCall.cancel();
        if (searchCall != null) searchCall.cancel();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next load start again from the first page. A page still
        // loading is cancelled, so its reply cannot land in the cleared list.
        if (usersCall != null) usersCall.cancel();
        if (searchCall != null) searchCall.cancel();
        offset = null;
        // end stays true while the list is cleared, so any load-more request raised during
        // clearList is ignored. Paging is enabled again right before the fresh load.
        end = true;
        adapter.clearList();
        end=false;
        load();
    }

    private void load(){
        // Stops the pull-to-refresh spinner before startLoading. Every callback path then calls
        // endLoading, except a cancelled call.
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        adapter.startLoading();
        // The plain list endpoint is parsed into UsersResult, while search returns a raw map that
        // is taken apart below.
        if (query == null) {
            (usersCall = App.getApi().loadUsers(offset)).enqueue(new Callback<UsersResult>() {
                @Override
                public void onFailure(Call<UsersResult> call, Throwable t) {
                    // A cancelled load was replaced by a fresh one or left with the screen.
                    if (call.isCanceled()) return;
                    adapter.endLoading();
                    Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    // A failed page stops paging until the user pulls to refresh.
                    end=true;
                }

                @Override
                public void onResponse(Call<UsersResult> call, Response<UsersResult> response) {
                    adapter.endLoading();
                    if (response.isSuccessful()) {
                        // Paging stops when the server returns no offset or returns the same
                        // offset that was requested.
                        // A last page without an offset still has its users added.
                        if (response.body().getOffset() == null) {
                            end = true;
                            if (response.body().getUsers() != null)
                                adapter.addItems(new ArrayList<>(response.body().getUsers().values()));
                        } else {
                            // Example: the first request sends a null offset and gets offset 20
                            // with users, so they are added, the list scrolls to the top and
                            // offset becomes 20. If the next request, sent with 20, gets 20 back,
                            // end is set and that reply's users are not added.
                            if (response.body().getOffset().equals(offset)) end = true;
                            else {
                                // A new offset with no users map also ends paging and leaves
                                // offset unchanged.
                                if (response.body().getUsers() == null) {
                                    end = true;
                                    return;
                                }
                                adapter.addItems(new ArrayList<>(response.body().getUsers().values()));
                                // Only the first page scrolls to the top, as after a refresh that
                                // emptied the list.
                                if (offset == null){
                                    recyclerView.scrollToPosition(0);
                                }
                                offset = response.body().getOffset();
                                return;
                            }
                        }
                    } else try {
                        // A null message becomes an IOException so it shares the generic toast
                        // with body-read failures. end stays false here, so a later scroll can try
                        // again.
                        String msg = ApiErrorParcer.getMessage(response.errorBody().string());
                        if (msg == null) throw new IOException("Error response not constante field message");
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            (searchCall = App.getApi().loadUsers(query,offset)).enqueue(new Callback<Map<String, Object>>() {
                @Override
                public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                    if (call.isCanceled()) return;
                    adapter.endLoading();
                    Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    end=true;
                }

                @Override
                public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                    adapter.endLoading();
                    if (response.isSuccessful()) {
                        // Besides offset and a few meta keys, every value in this object is read
                        // as one user.
                        Map<String,Object> body = response.body();
                        // offset is taken before the users are parsed. A missing offset marks the
                        // last page, but that page's users are still added.
                        if (body.containsKey("offset")) {
                            offset = (String)body.get("offset");
                            body.remove("offset");
                        }else
                            end = true;

                        // Non-user keys are dropped so the loop below sees only user entries;
                        // removing an absent key changes nothing.
                        body.remove("user");
                        body.remove("global");
                        body.remove("code");
                        if (body.containsKey("badges"))body.remove("badges");
                        List<AnotherUser> users = new ArrayList<>();
                        // A value that is not a LinkedTreeMap fails the cast and is skipped, so
                        // one odd entry does not lose the page.
                        for (Object item : body.values()) {
                            try {
                                users.add(new AnotherUser((LinkedTreeMap<String, Object>) item));
                            }catch (ClassCastException e){
                                e.printStackTrace();
                            }
                        }
                        if (users.size()>0)
                            adapter.addItems(users);
                    } else try {
                        String msg = ApiErrorParcer.getMessage(response.errorBody().string());
                        if (msg == null) throw new IOException("Error response not constante field message");
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * recyclerView is still null before onCreateView binds it.
     */
    public void scrollToTop(){
        if (recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
    }
}
