/*
 * Highlights, un-highlights, hides or shows one menu entry. Its root, selector, icon and text
 * views are found in an activity through the IDs held by a DrawerItems object. Selecting shows the
 * selector and tints the icon and text with colorBlueDeep. Deselecting hides the selector and
 * turns both white.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.DrawerItems;

public class DrawerItemHolder {
    private ImageView selector, icon;
    private TextView text;
    private View rootView;

    /**
     * The views are found with findViewById, so the activity's layout must already be set. An ID
     * that is not in it leaves a null field, which fails on first use.
     */
    public DrawerItemHolder(Activity activity, DrawerItems items){
        ButterKnife.bind(activity);
        rootView = activity.findViewById(items.getBtn_id());
        selector = activity.findViewById(items.getSelector_id());
        icon = activity.findViewById(items.getIcon_id());
        text = activity.findViewById(items.getTxt_id());
    }

    public void setItemSelectable (){
        selector.setVisibility(View.VISIBLE);
        icon.setColorFilter(rootView.getContext().getResources().getColor(R.color.colorBlueDeep));
        text.setTextColor(rootView.getContext().getResources().getColor(R.color.colorBlueDeep));
    }

    public void setItemUnselectable (){
        // Recoloring is skipped when the selector is already INVISIBLE, so repeated deselects of
        // an idle entry do no work. An entry whose selector is GONE is still recolored.
        if (selector.getVisibility() != View.INVISIBLE){
            selector.setVisibility(View.INVISIBLE);
            icon.setColorFilter(Color.WHITE);
            text.setTextColor(Color.WHITE);
        }
    }

    public void setItemGone (){
        rootView.setVisibility(View.GONE);
    }
    public void setItemVisable (){
        rootView.setVisibility(View.VISIBLE);
    }
    public int getVisibility(){
        return rootView.getVisibility();
    }
}
