/*
 * Pager page for an advert. getInstance stores the Advert in the arguments under "ad", and
 * onCreateView inflates the advert layout, binds views and passes that Advert to generateNative.
 * generateNative has an empty body, as do the three page hooks, so selecting or scrolling changes
 * nothing on this page.
 */
package ru.galnozo.yaplakal.fragments.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.Advert;

public class AdvertPagerFragment extends BasePagerFragment {

    public static AdvertPagerFragment getInstance(Advert advert) {
        Bundle arg = new Bundle();
        arg.putParcelable("ad", advert);
        AdvertPagerFragment fragment = new AdvertPagerFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_advert, container, false);
        ButterKnife.bind(this, view);
        generateNative(getArguments().getParcelable("ad"));
        return view;
    }

    private void generateNative(Advert adv){
    }

    @Override
    public void pageSelected() {

    }

    @Override
    public void pageDeselected() {

    }

    @Override
    public void pageScroll() {

    }
}
