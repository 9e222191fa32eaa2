/*
 * Runs a paged search over the feed API and shows the results in a list. Submitting a query resets
 * the paging state and calls load, which fetches the first page and stores the offset and id it
 * returns. When the list asks for more, loadNextPage fetches the page after the stored offset for
 * that id. One field holds the call in flight, so each new load cancels the previous one. The end
 * flag stops further page loads once a response ends paging or fails. An activity result with code
 * 15 carrying a topic updates the adapter, and resuming rebinds the rows on screen.
 */
package ru.galnozo.yaplakal.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.FeedRecyclerViewAdapter;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.FeedResult;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;
import ru.galnozo.yaplakal.utils.KeyboardUtil;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.searchResult)
    RecyclerView searchResult;

    @BindView(R.id.topbar)
    Toolbar topbar;

    FeedRecyclerViewAdapter adapter;
    /**
     * The one call in flight; load and loadNextPage cancel it before replacing it, and emptying
     * the query cancels it.
     */
    Call<FeedResult> request;

    /**
     * offset is the paging cursor from the last accepted response; null means the next load starts
     * from the first page. id is read from the first page's request URL and, with offset,
     * addresses each following page.
     */
    String offset, id;
    /**
     * Once true, the adapter's load-more callback does nothing until a new query or an emptied
     * field sets it back to false.
     */
    boolean end = false;

    @OnClick(R.id.backBtn)
    void finishView(){
        // The keyboard is hidden first so it does not stay on screen after the activity closes.
        KeyboardUtil.dismisKeyboard(this, searchView);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the Calligraphy wrapper so views inflated by this activity get
        // its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_layout);

        ButterKnife.bind(this);

        searchResult.setLayoutManager(new LinearLayoutManager(this));

        // The adapter calls this lambda when it wants more rows; end blocks it after the last page
        // or an error.
        adapter = new FeedRecyclerViewAdapter(searchResult, () -> {
            if (end == false) {
                loadNextPage();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // end is held true while the list is cleared so that, if clearing makes the
                // adapter call the load-more lambda, no next page is requested for the old query.
                end = true;
                adapter.clearList();
                end = false;
                // Offset is reset so the new query starts from the first page, and load() cancels
                // a call still running for the earlier one.
                offset = null;
                load(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emptying the field resets the list the same way a submit does, but loads
                // nothing; a call still running is cancelled.
                if(newText.length()==0){
                    end = true;
                    adapter.clearList();
                    end = false;
                    offset = null;
                    if(request != null) request.cancel();
                }
                return false;
            }
        });

        searchResult.setAdapter(adapter);

        // With the hide-toolbar preference on, the toolbar scrolls off with the list, comes back
        // on any upward scroll and snaps fully in or out; flags 0 keep it pinned. setLayoutParams
        // applies the change.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) topbar.getLayoutParams();
        if(SharedPrefUtil.isHideToolbar(this)) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL|AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS|AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            params.setScrollFlags(0);
        }
        topbar.setLayoutParams(params);
    }

    /**
     * Starts the first page of a search, and an empty query only cancels the running call. A
     * successful body without an offset ends paging and adds nothing. Otherwise its feed is
     * appended, the list is scrolled to the top when this was the first page, and offset and id
     * are stored for loadNextPage.
     */
    private void load(String query){
        // isExecuted is true once a call has been enqueued, so any earlier call still tracked here
        // is cancelled before the new one replaces it.
        if(request != null){
            if(request.isExecuted()) {
                request.cancel();
            }
        }
        if(query.length()==0){
            return;
        }

        request = App.getApi().loadSearch(query, offset);
        adapter.startLoading();
        request.enqueue(new Callback<FeedResult>() {
            @Override
            public void onResponse(Call<FeedResult> call, Response<FeedResult> response) {
                adapter.endLoading();
                if(response.isSuccessful()) {
                    if (response.body().getOffset() == null) {
                        end = true;
                        return;
                    }
                    adapter.addItems(response.body().getFeed());
                    if(offset == null) {
                        searchResult.scrollTo(0, 0);
                    }
                    offset = response.body().getOffset();
                    // id comes from the 'id' query parameter of the request that produced this
                    // response, so a URL ending in ?id=abc yields abc. It stays null if the URL
                    // has none, and loadNextPage then requests nothing.
                    id = response.raw().request().url().queryParameter("id");
                } else {
                    end = true;
                    // The error body is parsed for a message; a null message is turned into an
                    // IOException so it falls to the same generic toast as a body that cannot be
                    // read.
                    try {
                        String msg = ApiErrorParcer.getMessage(response.errorBody().string());
                        if(msg == null)
                            throw new IOException("Error response not constante field message");
                        Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(SearchActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedResult> call, Throwable t) {
                // A cancelled call was replaced or cleared; it neither ends paging nor shows an
                // error.
                if(call.isCanceled()) return;
                adapter.endLoading();
                end = true;
                Toast.makeText(SearchActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the page after the stored offset for the stored id, cancelling the previous call as
     * load does. Nothing is requested until a first page has set both values.
     */
    private void loadNextPage(){
        if(request != null){
            if(request.isExecuted()) {
                request.cancel();
            }
        }

        if(id != null && offset != null) {
            request = App.getApi().loadSearchPage(id, offset);
            adapter.startLoading();
            request.enqueue(new Callback<FeedResult>() {
                @Override
                public void onResponse(Call<FeedResult> call, Response<FeedResult> response) {
                    adapter.endLoading();
                    if (response.isSuccessful()) {
                        if (response.body().getOffset() == null) {
                            end = true;
                            return;
                        }
                        // A response that returns the cursor it was asked with, such as offset 40
                        // answered with 40, ends paging rather than asking for that offset again.
                        if (response.body().getOffset().equals(offset)) {
                            end = true;
                            return;
                        }
                        adapter.addItems(response.body().getFeed());
                        if(offset == null) {
                            searchResult.scrollTo(0, 0);
                        }
                        offset = response.body().getOffset();
                    } else {
                        // Unlike load, the error body is not read here; any unsuccessful status
                        // shows the generic message and ends paging.
                        end = true;
                        Toast.makeText(SearchActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FeedResult> call, Throwable t) {
                    if(call.isCanceled()) return;
                    adapter.endLoading();
                    end = true;
                    Toast.makeText(SearchActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 15 with RESULT_OK and a 'topic' extra is handled, and the parcelable
        // topic is passed to the adapter. Every result still reaches super.
        if(requestCode == 15){
            if(resultCode == RESULT_OK){
                if(data != null && data.hasExtra("topic")){
                    if(adapter != null) {
                        adapter.updateTopic(data.getParcelableExtra("topic"));
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The adapter refreshes all its rows for the new configuration before the framework's own
        // handling runs.
        adapter.updateAllField();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops focus from the search field so it is not active when the screen comes back.
        searchView.clearFocus();
        // Only the rows on screen are rebound: with rows 3 to 7 visible, the count is 7 - 3 + 1 =
        // 5, so positions 3 through 7 are notified.
        if(adapter != null && adapter.getItemCount() > 0){
            LinearLayoutManager llm = (LinearLayoutManager)searchResult.getLayoutManager();
            int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
            int visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;
            adapter.notifyItemRangeChanged(firstVisibleItemPosition, visibleItemCount);
        }
    }
}
