/*
 * Shows a user's comments sorted by "rank" as a list that loads more pages as the user scrolls and
 * starts over on pull-to-refresh. onCreate binds the views, hooks the adapter's load-more callback
 * to load() and requests the first page. Each answer either appends comments and advances offset,
 * or sets end. The fields offset, end and request are shared by load(), its callbacks and
 * onRefresh().
 */
package ru.galnozo.yaplakal.views;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.CommentProfileAdapter;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.CommentResult;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

public class RaitingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbarTxt) TextView toolbarTxt;
    @BindView(R.id.topbar) Toolbar topbar;
    /**
     * Id of the user whose comments are listed, read once from the starting intent.
     */
    private String userID = null;
    /**
     * Paging cursor sent with each request; null asks for the first page, and each accepted
     * answer's offset replaces it.
     */
    private String offset = null;
    /**
     * Set when there is no further page or a request failed; it blocks scroll loads until
     * onRefresh clears it.
     */
    private boolean end = false;
    @BindView(R.id.update)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    private CommentProfileAdapter adapter;
    /**
     * The running page request, cancelled by onRefresh so its late answer is not added.
     */
    private Call<CommentResult> request;

    @OnClick(R.id.menuBtn)
    void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_frame_view);
        ButterKnife.bind(this);
        toolbarTxt.setText(R.string.raiting);
        // Expects the intent to carry extras; without them getExtras() returns null and this line
        // throws.
        userID = getIntent().getExtras().getString("userID");
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter calls this when it wants more items; the checks allow one request at a time
        // and stop asking once paging has ended.
        adapter = new CommentProfileAdapter(recyclerView, () -> {
            if (!adapter.isLoading() && !end) {
                load();
            }
        });
        recyclerView.setAdapter(adapter);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) topbar.getLayoutParams();
        // With the preference on, the toolbar scrolls away with the list, comes back on any
        // downward scroll and snaps fully in or out; zero flags keep it fixed.
        if (SharedPrefUtil.isHideToolbar(this)) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            params.setScrollFlags(0);
        }
        topbar.setLayoutParams(params);
        load();
    }

    private void load() {
        // The adapter shows its own progress, so the pull-to-refresh spinner is stopped when a
        // load begins.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        adapter.startLoading();
        request = App.getApi().loadUserComment(userID, "rank", offset);
        request
                .enqueue(new Callback<CommentResult>() {
                    @Override
                    public void onFailure(Call<CommentResult> call, Throwable t) {
                        // A call cancelled by onRefresh has been replaced; it neither ends paging
                        // nor shows an error.
                        if (call.isCanceled()) return;
                        adapter.endLoading();
                        Toast.makeText(RaitingActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();
                        end = true;
                    }

                    @Override
                    public void onResponse(Call<CommentResult> call, Response<CommentResult> response) {
                        adapter.endLoading();
                        // An unsuccessful answer only ends the loading state; end stays false, so
                        // a later scroll retries the same offset.
                        if (response.isSuccessful()) {
                            // No offset in the answer means no next page, and its comments are not
                            // added.
                            if (response.body().getOffset() == null) {
                                end = true;
                                return;
                            }
                            // Getting back the offset just sent, e.g. sending "20" and receiving
                            // "20", means the server did not advance; ending here stops the same
                            // page being loaded again and again.
                            if (response.body().getOffset().equals(offset)) {
                                end = true;
                                return;
                            }
                            // Example: the first call sends null and the answer carries "20", so
                            // the next scroll load sends "20".
                            offset = response.body().getOffset();
                            adapter.addItems(response.body().getComments());
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Cancel a page still on its way, then reset the paging state before clearing and
        // reloading from the first page.
        if (request != null) request.cancel();
        end = false;
        offset = null;
        adapter.clear();
        load();
    }
}
