/*
 * Shows a user's comments as an endlessly scrolling list, fetched page by page from the API with a
 * string cursor. onCreate binds the views, reads the user ID from the intent and starts the first
 * load. After that, the adapter's scroll callback requests later pages. The fields offset and end
 * carry paging state between callbacks, and onRefresh resets them to start over.
 */
package ru.galnozo.yaplakal.views;

import android.os.Bundle;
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

public class MessagesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CommentProfileAdapter adapter;

    @BindView(R.id.recycle)
    RecyclerView recyclerView;

    @BindView(R.id.update)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.topbar)
    Toolbar topbar;

    private String userID = null;
    private String offset = null;
    private boolean end = false;
    /**
     * The running page request, cancelled by onRefresh so its late answer is not added.
     */
    private Call<CommentResult> request;

    /**
     * Stops the swipe spinner because the adapter's startLoading() state takes over. It then
     * requests the page after the current offset; offset is null for the first page.
     */
    private void load() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.startLoading();
        request = App.getApi().loadUserComment(userID, "date", offset);
        request.enqueue(new Callback<CommentResult>() {
            @Override
            public void onFailure(Call<CommentResult> call, Throwable t) {
                // A call cancelled by onRefresh has been replaced; it neither ends paging nor
                // shows an error.
                if (call.isCanceled()) return;
                adapter.endLoading();
                Toast.makeText(MessagesActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();
                // Any failure stops paging until a refresh, so reaching the bottom of the list
                // will not retry.
                end = true;
            }

            @Override
            public void onResponse(Call<CommentResult> call, Response<CommentResult> response) {
                adapter.endLoading();
                // An unsuccessful HTTP status only ends the loading state. end stays false, so the
                // next scroll callback requests the same offset again.
                if (response.isSuccessful()) {
                    if (response.body().getOffset() == null) {
                        end = true;
                    } else if (response.body().getOffset().equals(offset)) {
                        end = true;
                    } else {
                        // The cursor moves before items are appended, so the next scroll-triggered
                        // load() asks for the following page.
                        offset = response.body().getOffset();
                        adapter.addItems(response.body().getComments());
                    }
                }
            }
        });
    }

    @OnClick(R.id.menuBtn)
    void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_frame_view);
        ButterKnife.bind(this);
        // The launching intent must carry a "userID" extra. With no extras at all, getExtras()
        // returns null and this line throws.
        userID = getIntent().getExtras().getString("userID");
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter calls this when it wants more items. The guards block a second request while
        // one is in flight, and any request after the last page.
        adapter = new CommentProfileAdapter(recyclerView, () -> {
            if (!adapter.isLoading() && !end) {
                load();
            }
        });
        recyclerView.setAdapter(adapter);
        AppBarLayout.LayoutParams param = (AppBarLayout.LayoutParams) topbar.getLayoutParams();
        // With the hide setting on, the toolbar scrolls away with the list, reappears on any
        // upward scroll and snaps fully open or shut. Flags of 0 keep it fixed.
        if (SharedPrefUtil.isHideToolbar(this)) {
            param.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            param.setScrollFlags(0);
        }
        // Setting the params again is what makes the changed scroll flags take effect.
        topbar.setLayoutParams(param);
        load();
    }

    @Override
    public void onRefresh() {
        // A page still on its way is cancelled. Cursor and end flag are reset and the list is
        // emptied before load(), so the first page is appended to an empty adapter.
        if (request != null) request.cancel();
        end = false;
        offset = null;
        adapter.clear();
        load();
    }
}
