/*
 * Shows one post attachment full screen with the display kept on, by choosing a single fragment
 * from the attachment and adding it to the container. An advert wins over everything else.
 * Otherwise the type string is checked for "gif" and then for "image". Anything else is treated as
 * video: the YouTube fragment plays it when the URL contains "youtube", and the web video fragment
 * plays it otherwise, both in auto-play form. The hide/show contract is met trivially, since the
 * activity always reports visible and ignores state changes.
 */
package ru.galnozo.yaplakal.views;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.fragments.photo.AdvertPagerFragment;
import ru.galnozo.yaplakal.fragments.photo.GifPagerFragment;
import ru.galnozo.yaplakal.fragments.photo.ImagePagerFragment;
import ru.galnozo.yaplakal.fragments.photo.WebVideoPagerFragment;
import ru.galnozo.yaplakal.fragments.photo.YoutubePagerFragment;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Advert;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.utils.HideableListener;

public class AttachFullActivity extends BaseActivity implements HideableListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_attach_full);
        // The launching intent must carry a PostAttach under "attach"; there is no fallback when
        // it is absent.
        PostAttach attach = getIntent().getExtras().getParcelable("attach");

        if (attach.getAdvert() != null) {
            setFragment(AdvertPagerFragment.getInstance(new Advert(attach)));
        } else if (attach.getType().contains("gif")) {
            setFragment(GifPagerFragment.getInstance(attach), attach.getUrl());
        } else if (attach.getType().contains("image")) {
            setFragment(ImagePagerFragment.getInstance(attach), attach.getUrl());
        } else {
            if (attach.getUrl().contains("youtube")) {
                setFragment(YoutubePagerFragment.getInstanceAutoPlay(attach), attach.getUrl());
            } else {
                setFragment(WebVideoPagerFragment.getInstanceAutoPlay(attach), attach.getUrl());
            }
        }
    }

    /**
     * Only adverts use this overload and get no tag; every other fragment goes through the
     * overload below, tagged with its URL.
     */
    private void setFragment(Fragment fragment){

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }

    private void setFragment(Fragment fragment, String tag){

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, tag);
        transaction.commit();
    }

    @Override
    public boolean getVisibility() {
        return true;
    }

    @Override
    public void stateChange(boolean newState) {

    }
}
