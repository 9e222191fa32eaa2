/*
 * Row holder for advert items. Each bind overload wraps its source object (a comment, a post
 * attachment or a post) in an Advert, sets the divider's visibility, and routes on the advert's
 * type string to a banner helper or a native helper. The banner and adfox_banner types share one
 * helper, and native and adfox_native share the other. Any other type string reaches neither
 * helper, so only the divider changes.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.Advert;
import ru.galnozo.yaplakal.models.Comment;
import ru.galnozo.yaplakal.models.PostAttach;
import ru.galnozo.yaplakal.models.PostItem;

public class AdvertViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both view fields are filled by ButterKnife.bind in the constructor, so bind must not run
     * before construction completes.
     */
    @BindView(R.id.parent)
    ConstraintLayout parent;
    @BindView(R.id.divider)
    View divider;

    public AdvertViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    /**
     * Comment-sourced adverts show the divider; getType() must not return null, since equals is
     * called on its result.
     */
    public void bind(Comment comment){
        Advert item = new Advert(comment);
        divider.setVisibility(View.VISIBLE);
        if (item.getType().equals("banner")){
            generateBanner(item);
        }else if (item.getType().equals("native")){
            generateNative(item);
        }else if (item.getType().equals("adfox_banner")){
            generateBanner(item);
        }else if (item.getType().equals("adfox_native")){
            generateNative(item);
        }

    }

    /**
     * Same dispatch as the comment overload, with the divider shown.
     */
    public void bind(PostAttach postAttach){
        Advert item = new Advert(postAttach);
        divider.setVisibility(View.VISIBLE);
        if (item.getType().equals("banner")){
            generateBanner(item);
        }else if (item.getType().equals("native")){
            generateNative(item);
        }else if (item.getType().equals("adfox_banner")){
            generateBanner(item);
        }else if (item.getType().equals("adfox_native")){
            generateNative(item);
        }

    }

    /**
     * Post-sourced adverts hide the divider, unlike the comment and attachment overloads, which
     * show it.
     */
    public void bind(PostItem postItem){
        Advert item = new Advert(postItem);
        divider.setVisibility(View.GONE);
        if (item.getType().equals("banner")){
            generateBanner(item);
        }else if (item.getType().equals("native")){
            generateNative(item);
        }else if (item.getType().equals("adfox_banner")){
            generateBanner(item);
        }else if (item.getType().equals("adfox_native")){
            generateNative(item);
        }

    }

    private void generateBanner(Advert advert){
      //TODO generate banner
    }

    private void generateNative(Advert advert){
        //TODO generate native
    }
}
