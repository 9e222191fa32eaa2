/*
 * Category picker: loads categories through the Retrofit API into a recycler list and returns the
 * tapped one to the caller under "cat" with RESULT_OK. The menu button instead ends with
 * RESULT_CANCELED. The "post" boolean extra selects which endpoint load calls, and a saved
 * preference decides whether the toolbar scrolls away.
 */
package ru.galnozo.yaplakal.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.galnozo.yaplakal.App;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.CategoryRecyclerAdapter;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Category;
import ru.galnozo.yaplakal.models.CategoryResult;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CategoryActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.topbar)
    Toolbar topbar;
    CategoryRecyclerAdapter adapter;

    /**
     * This must be set before load runs, because load chooses the endpoint from it.
     */
    private boolean forPost = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_layout);
        ButterKnife.bind(this);
        // Tapping a row ends the activity at once, with the chosen category in the result intent.
        adapter = new CategoryRecyclerAdapter(recyclerView, category -> {
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putParcelable("cat",(Category) category);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        if (getIntent().hasExtra("post")) {
            forPost = getIntent().getBooleanExtra("post", false);
        }
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) topbar.getLayoutParams();
        if (SharedPrefUtil.isHideToolbar(this)) {
            // With scroll, enter-always and snap, the toolbar leaves on scroll down, returns on
            // any scroll up and never stays half shown. Flags of 0 pin it in place.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            params.setScrollFlags(0);
        }
        topbar.setLayoutParams(params);

        load();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void load(){
        adapter.startLoading();
        Callback<CategoryResult> callback = new Callback<CategoryResult>() {
            @Override
            public void onResponse(Call<CategoryResult> call, Response<CategoryResult> response) {
                // Loading stops on every outcome; a non-successful HTTP response simply leaves the
                // list without new items.
                adapter.endLoading();
                if (response.isSuccessful()) {
                    adapter.addItems(response.body().getCategories());
                }
            }

            @Override
            public void onFailure(Call<CategoryResult> call, Throwable t) {
                // Network failures are not reported to the user, and the list stays as it was.
                adapter.endLoading();
            }
        };
        if (forPost) {
            App.getApi().getCatsForPost().enqueue(callback);
        } else {
            App.getApi().loadCategorys().enqueue(callback);
        }
    }

    @OnClick(R.id.menuBtn)
    void close(){
        setResult(RESULT_CANCELED);
        finish();
    }
}
