/*
 * Shows one or more post attachments in a swipeable full-screen pager, one fragment per
 * attachment, chosen by the same advert, gif, image, YouTube and web video rules. The list comes
 * from the "attaches" extra, or a single "attach" is wrapped into a one-item list, and "pos" picks
 * the first page. A page change listener keeps currentItem in step with the pager and relays
 * scroll, selection and idle events to the fragments. stateChange shows or hides the title and
 * back button and pushes the same state to every fragment.
 */
package ru.galnozo.yaplakal.views;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.adapters.FragmentPageAdapter;
import ru.galnozo.yaplakal.fragments.photo.AdvertPagerFragment;
import ru.galnozo.yaplakal.fragments.photo.BasePagerFragment;
import ru.galnozo.yaplakal.fragments.photo.GifPagerFragment;
import ru.galnozo.yaplakal.fragments.photo.ImagePagerFragment;
import ru.galnozo.yaplakal.fragments.photo.WebVideoPagerFragment;
import ru.galnozo.yaplakal.fragments.photo.YoutubePagerFragment;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Advert;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.utils.HideableListener;
import ru.galnozo.yaplakal.widgets.ViewPagerFixed;

public class AttachFullPagerActivity extends BaseActivity implements HideableListener {
    @BindView(R.id.idMyGroupViewPager)
    ViewPagerFixed pager;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;

    FragmentPageAdapter pagerAdapter;

    private List<PostAttach> attaches;
    /**
     * Index of the page last reported as selected; the scroll and idle callbacks use it, not their
     * position argument, to pick which fragments to notify.
     */
    private int currentItem;
    private int startItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_attach_full_pager);
        ButterKnife.bind(this);

        if (getIntent().getExtras().containsKey("attaches")) {
            attaches = getIntent().getExtras().getParcelableArrayList("attaches");
        } else {
            PostAttach attach = getIntent().getExtras().getParcelable("attach");
            attaches = new ArrayList<>();
            attaches.add(attach);
        }

        // Falls back to the first page when "pos" is missing.
        startItem = getIntent().getExtras().getInt("pos", 0);

        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager());

        for (PostAttach attach : attaches) {
            if (attach.getAdvert() != null) {
                // Adverts are keyed by block ID, while all other fragments are keyed by URL.
                pagerAdapter.addFragment(AdvertPagerFragment.getInstance(new Advert(attach)), attach.getBlockID());
            } else if (attach.getType().contains("gif")) {
                pagerAdapter.addFragment(GifPagerFragment.getInstance(attach), attach.getUrl());
            } else if (attach.getType().contains("image")) {
                pagerAdapter.addFragment(ImagePagerFragment.getInstance(attach), attach.getUrl());
            } else {
                if (attach.getUrl().contains("youtube")) {
                    pagerAdapter.addFragment(YoutubePagerFragment.getInstance(attach), attach.getUrl());
                } else {
                    pagerAdapter.addFragment(WebVideoPagerFragment.getInstance(attach), attach.getUrl());
                }
            }
        }

        // The counter is 1-based: pos 2 with five attachments shows "3 из 5". A single attachment
        // gets an empty title, which onPageSelected never changes.
        if (attaches.size() > 1) {
            title.setText(String.format(Locale.getDefault(), "%d из %d", startItem + 1, attaches.size()));
        } else {
            title.setText("");
        }

        pager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, instead of the default of
        // one.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(startItem);
        // Seeded here because the listener is added only afterwards, so the initial setCurrentItem
        // never reaches onPageSelected.
        currentItem = startItem;

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // When a swipe settles, the selected page is told again, which covers a drag that
                // ends back on the same page without any selection change.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pagerAdapter.getFragment(currentItem).pageSelected();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset is zero at rest, so this runs only mid-swipe. The previous, current
                // and next fragments are all told, with bounds checks at both ends: on page 0 only
                // pages 0 and 1 are notified.
                if (positionOffset > 0) {
                    if (currentItem > 0) {
                        pagerAdapter.getFragment(currentItem - 1).pageScroll();
                    }
                    pagerAdapter.getFragment(currentItem).pageScroll();
                    if (currentItem < attaches.size() - 1) {
                        pagerAdapter.getFragment(currentItem + 1).pageScroll();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (attaches.size() > 1) {
                    title.setText(String.format(Locale.getDefault(), "%d из %d", position + 1, attaches.size()));
                }
                currentItem = position;
                pagerAdapter.getFragment(position).pageSelected();
            }
        });

        pagerAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    public boolean getVisibility() {
        // Chrome visibility is read back from the title, since stateChange always sets the title
        // and the back button together.
        return title.getVisibility() == View.VISIBLE;
    }

    @Override
    public void stateChange(boolean newState) {
        if (newState) {
            title.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the views' space in the layout while they are
            // hidden.
            title.setVisibility(View.INVISIBLE);
            back.setVisibility(View.INVISIBLE);
        }

        // Every fragment in the adapter gets the new state, offscreen ones included, so each can
        // update itself.
        for (BasePagerFragment fragment : pagerAdapter.getFragmentList()) {
            fragment.updateVisibility(newState);
        }
    }
}
