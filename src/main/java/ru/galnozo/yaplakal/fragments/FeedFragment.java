/*
 * Shows a paged feed of topics in a RecyclerView with pull-to-refresh, an optional archive date
 * picker and an empty-state placeholder. The arguments set by a getInstance factory pick the
 * source: an archive date, a category with optional sort and time filters, a drawer section, or a
 * user id. load picks the matching API call in that order of precedence. Each request sends the
 * current offset, feedCallback stores the offset from the reply for the next page, and end stops
 * further paging. onRefresh, a date change and setFilters all reset by cancelling the running
 * call, clearing offset and the list, then loading again.
 */
package ru.galnozo.yaplakal.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.FeedRecyclerViewAdapter;
import ru.galnozo.yaplakal.adapters.util.FooterHideScroll;
import ru.galnozo.yaplakal.interfaces.MainActivityInterface;
import ru.galnozo.yaplakal.interfaces.base.FiltredBaseFragment;
import ru.galnozo.yaplakal.models.Category;
import ru.galnozo.yaplakal.models.DrawerItems;
import ru.galnozo.yaplakal.models.FeedResult;
import ru.galnozo.yaplakal.models.Filter;
import ru.galnozo.yaplakal.models.Topic;
import ru.galnozo.yaplakal.utils.ApiErrorParcer;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;
import ru.galnozo.yaplakal.utils.TimeUtil;

public class FeedFragment extends FiltredBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.update)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.archiveLayout)
    LinearLayout archiveLayout;
    @BindView(R.id.catTxt)
    TextView catName;
    @BindView(R.id.errorPlace)
    LinearLayout errorLayout;
    @BindView(R.id.errorTxt)
    TextView errorTxt;
    @BindView(R.id.dateTxt)
    TextView date;
    @BindView(R.id.root)
    LinearLayout root;
    /**
     * Paging cursor from the last reply. null asks for the first page, and a first-page reply
     * scrolls the list to the top.
     */
    private String offset = null;
    private String id;
    /**
     * Set once the source has no more pages or a load failed; the adapter's load-more callback
     * then does nothing until a reset clears it.
     */
    private boolean end = false;
    private FeedRecyclerViewAdapter adapter;
    /**
     * Latest request, kept so a reset or onDestroyView can cancel it before its reply touches the
     * list.
     */
    private Call<FeedResult> call;
    private Category category = null;
    private DrawerItems state;
    private MainActivityInterface.View main;
    /**
     * sortFilter and timeFilter are both null when unfiltered, and then a category feed uses the
     * plain category call instead of loadFeedTop. archiveTime is the day string sent with archive
     * loads.
     */
    private String sortFilter = null, archiveTime;
    private Integer timeFilter = null;
    /**
     * Non-null only in the archive section, where its presence makes load use the archive call
     * ahead of every other source.
     */
    private Calendar calendar = null;
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker reports a zero-based month, the same base Calendar.MONTH uses, so it is
            // stored without adjustment.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // archiveTime gets the form sent to the API, the label the form shown to the user.
            archiveTime = TimeUtil.getDayWithArchivePattern(calendar.getTime());
            date.setText(TimeUtil.getDay(calendar.getTime()));
            // A page still loading is cancelled, so its reply cannot land in the cleared list.
            if (call != null) call.cancel();
            offset = null;
            end = true;
            adapter.clearList();
            end = false;
            load();
        }

    };
    private DatePickerDialog dialog;

    /**
     * Leaves state null, so load falls through to the user feed for this id.
     */
    public static FeedFragment getInstance(String user_id) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", user_id);
        bundle.putSerializable("state", null);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    public static FeedFragment getInstance(Category category) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", category);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    public static FeedFragment getInstance(DrawerItems state) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    /**
     * When a category is present, load uses it ahead of the section, so the section alone does not
     * choose the call.
     */
    public static FeedFragment getInstance(DrawerItems state, Category category) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putParcelable("category", category);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    /**
     * onCreateView reads "tsort" whenever "sort" is present and calls getPeriod on it, so tSort
     * must be non-null when sort is.
     */
    public static FeedFragment getInstance(DrawerItems state, Filter.FilterSortState sort, Filter.FilterTimeState tSort) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putSerializable("sort", sort);
        bundle.putSerializable("tsort", tSort);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    /**
     * "time" is a day string; onCreateView appends a midnight time before converting it to a date
     * for the picker.
     */
    public static FeedFragment getInstanceArchive(String archiveTime) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("time", archiveTime);
        bundle.putSerializable("state", DrawerItems.ARCHIVE);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    /**
     * Stops the refresh spinner, shows the adapter's loading state and brings the list back from
     * behind the error placeholder before sending. The category branch passes the category id
     * twice to loadCurrentCategory, and switches to loadFeedTop once either filter is set.
     */
    private void load() {
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        adapter.startLoading();
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (calendar != null) {
            (call = App.getApi().loadFeedArchive(archiveTime, offset)).enqueue(feedCallback);
        } else if (category != null) {
            if (timeFilter == null && sortFilter == null) {
                (call = App.getApi().loadCurrentCategory(category.getCatId(), category.getCatId(), offset)).enqueue(feedCallback);
            } else {
                (call = App.getApi().loadFeedTop(offset, timeFilter, sortFilter, category.getCatId())).enqueue(feedCallback);
            }
        } else {
            if (state != null) {
                if (state == DrawerItems.MAIN) {
                    (call = App.getApi().loadFeedNew(offset)).enqueue(feedCallback);
                } else if (state == DrawerItems.INCUBATOR) {
                    (call = App.getApi().loadCurrentCategory("3", "3", offset)).enqueue(feedCallback);
                } else if (state == DrawerItems.TOP_POST) {
                    (call = App.getApi().loadFeedTop(offset, timeFilter, sortFilter, null)).enqueue(feedCallback);
                } else if (state == DrawerItems.ACTIVE_POST) {
                    (call = App.getApi().loadFeedActive(offset)).enqueue(feedCallback);
                } else if (state == DrawerItems.ARCHIVE) {
                    (call = App.getApi().loadFeedArchive(archiveTime, offset)).enqueue(feedCallback);
                } else if (state == DrawerItems.FAVORITE) {
                    (call = App.getApi().loadFeedFav(offset)).enqueue(feedCallback);
                }
            } else if (id != null) {
                (call = App.getApi().loadFeedUser(id, offset)).enqueue(feedCallback);
            }
        }
    }

    /**
     * Reachable only in the archive section, where onCreateView shows this layout and creates
     * dialog.
     */
    @OnClick(R.id.archiveLayout)
    void archiveTime() {
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // main may stay null; it is handed as is to the footer-hiding scroll listener.
        if (context instanceof MainActivityInterface.View) {
            main = (MainActivityInterface.View) context;
        } else main = null;
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        adapter.updateAllField();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied to the host's theme with force on, before onCreateView inflates, so the layout
        // resolves its attributes against the dark or light style.
        if (SharedPrefUtil.isDarkThreme(getContext())) {
            getContext().getTheme().applyStyle(R.style.AppThemeDark, true);
        } else {
            getContext().getTheme().applyStyle(R.style.AppThemeLight, true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycle_fragment, container, false);
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Every factory sets a bundle, so the reads below assume it is non-null.
        final Bundle bundle = getArguments();

        archiveLayout.setVisibility(View.GONE);
        if (bundle.getSerializable("state") != null) {
            this.state = (DrawerItems) getArguments().getSerializable("state");
        }
        if (bundle.getString("id", null) != null) {
            id = getArguments().getString("id");
        }
        if (bundle.getParcelable("category") != null) {
            category = getArguments().getParcelable("category");
        }
        if (bundle.getSerializable("sort") != null) {
            sortFilter = ((Filter.FilterSortState) getArguments().getSerializable("sort")).getAlias();
            timeFilter = ((Filter.FilterTimeState) getArguments().getSerializable("tsort")).getPeriod();
        }
        // Archive mode opens on the day given in "time", or on today without one; both paths fill
        // archiveTime and the date label before the first load.
        if (state != null && state == DrawerItems.ARCHIVE) {
            calendar = Calendar.getInstance();
            if (bundle.getString("time") != null) {
                archiveTime = bundle.getString("time");
                calendar.setTime(TimeUtil.gmttoLocalDate(bundle.getString("time") + " 00:00:00"));
                date.setText(TimeUtil.getDay(calendar.getTime()));
            } else {
                archiveTime = TimeUtil.getDayWithArchivePattern(calendar.getTime());
                date.setText(TimeUtil.getDay(calendar.getTime()));
            }
            archiveLayout.setVisibility(View.VISIBLE);
            dialog = new DatePickerDialog(getContext(), dateListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The latest selectable date is today, also when the archive opens on a day passed in
            // "time".
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new FooterHideScroll(main));
        // Load-more is skipped while a request runs or once end is set, so scrolling cannot send
        // two requests for one offset.
        adapter = new FeedRecyclerViewAdapter(recyclerView, () -> {
            if (!adapter.isLoading() && !end) load();
        });
        recyclerView.setAdapter(adapter);
        // The first page loads as soon as the view is built, with offset null.
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        // call stays null when load matched no source.
        if (call != null) call.cancel();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Same reset as a date change: a page still loading is cancelled, and end blocks load-more
        // during clearList.
        if (call != null) call.cancel();
        offset = null;
        end = true;
        adapter.clearList();
        end = false;
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds only the visible rows, so they redraw on return without reloading the list.
        if (adapter != null && adapter.getItemCount() > 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            // Worked example: first 3 and last 7 give count 5, which refreshes items 3 to 7.
            int count = last - first + 1;
            adapter.notifyItemRangeChanged(first, count);

        }
    }

    private Callback<FeedResult> feedCallback = new Callback<FeedResult>() {
        @Override
        public void onResponse(@NonNull Call<FeedResult> call, @NonNull Response<FeedResult> response) {
            adapter.endLoading();
            if (response.isSuccessful()) {
                // A reply without an offset means no further pages; if the list is still empty,
                // the placeholder replaces it.
                if (response.body().getOffset() == null) {
                    end = true;
                    if (adapter.getItemCount() < 1) {
                        errorLayout.setVisibility(View.VISIBLE);
                        errorTxt.setText(R.string.post_error_txt);
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    // An offset equal to the one sent means the same page came back, so paging
                    // ends without adding it. For example, sending "40" and getting "40" stops,
                    // while getting "60" adds the items and stores "60".
                    if (!response.body().getOffset().equals(offset)) {
                        adapter.addItems(response.body().getFeed());
                        // The user from the reply is stored only when App reports a current user.
                        if (App.getCurrentUser() != null)
                            App.updateUser(response.body().getUser());

                        // The heading takes the first item's category name once, while it is still
                        // empty; a non-null offset is expected to come with a non-empty feed.
                        if (catName.getText().equals(""))
                            catName.setText(response.body().getFeed().get(0).getCatName());
                        if (offset == null) {
                            recyclerView.scrollToPosition(0);
                        }
                        offset = response.body().getOffset();
                    } else {
                        end = true;
                    }
                }
            } else {
                // A failed later page only ends paging and keeps the items already shown; only a
                // failed first page reports an error.
                if (offset != null) {
                    end = true;
                } else {
                    try {
                        // end is set first, so nothing retries whatever the body holds. A null
                        // message becomes an IOException and shares the generic toast with a body
                        // that fails to read.
                        end = true;
                        String message = ApiErrorParcer.getMessage(response.errorBody().string());
                        if (message != null)
                            if (message.equals("No active chats")) {
                                errorLayout.setVisibility(View.VISIBLE);
                                errorTxt.setText(R.string.post_error_txt);
                                recyclerView.setVisibility(View.GONE);
                            } else
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        else
                            throw new IOException("Error response not constante field message");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }

        @Override
        public void onFailure(Call<FeedResult> call, Throwable t) {
            // A cancelled load was replaced by a fresh one or left with the screen.
            if (call.isCanceled()) return;
            // Any other failure ends paging; a pull to refresh resets end and tries again.
            adapter.endLoading();
            end = true;
            // The fragment may be detached by the time the failure arrives.
            if (getContext() != null)
                Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();

        }
    };

    public void scrollToTop() {
        // recyclerView is bound in onCreateView, so a call before that does nothing.
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);

    }

    @Override
    public void setFilters(Filter.FilterSortState sort, Filter.FilterTimeState tSort) {
        // null and the NULL sort both clear both filters. Any other sort sets both filters from
        // sort and tSort, so tSort must then be non-null. Every path reloads from the first page
        // through onRefresh.
        if (sort == null) {
            sortFilter = null;
            timeFilter = null;
            onRefresh();
        } else if (sort == Filter.FilterSortState.NULL) {
            sortFilter = null;
            timeFilter = null;
            onRefresh();
        } else {
            timeFilter = tSort.getPeriod();
            sortFilter = sort.getAlias();
            onRefresh();
        }

    }

    public void updateTopic(Topic topic) {
        // adapter is created in onCreateView, so this needs the view to exist.
        adapter.updateTopic(topic);
    }
}
