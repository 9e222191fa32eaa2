/*
 * Fills one row of a user list with avatar, name, last-activity text and an online marker. A tap
 * on the row root behaves in one of two ways, depending on the hosting activity. In
 * UsersSearchDialogActivity the picked user is packed into a Profile and returned as the activity
 * result, and the dialog closes. In any other context ProfileActivity starts with that user's name
 * and id.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.AnotherUser;
import ru.galnozo.yaplakal.models.Profile;
import ru.galnozo.yaplakal.views.ProfileActivity;
import ru.galnozo.yaplakal.views.UsersSearchDialogActivity;

public class UserViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.username)
    TextView name;
    @BindView(R.id.lastActivity)
    TextView last;
    @BindView(R.id.profileAvatar)
    ImageView avatar;
    @BindView(R.id.rootView)
    LinearLayout root;
    @BindView(R.id.onlineFlag)
    ImageView onlineFlag;

    public UserViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public void bind(final AnotherUser user) {
        // Glide is tied to itemView here, and the avatar is cropped to a circle.
        GlideApp.with(itemView)
                .load(user.getAvatarUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatar);
        name.setText(user.getName());
        last.setText(user.getLastActivity());
        // Only the value 1 shows the marker. Every other value uses INVISIBLE, which keeps its
        // space in the layout, and setting both branches resets a recycled row.
        if (user.getOnline()==1)
        onlineFlag.setVisibility(View.VISIBLE);
        else
            onlineFlag.setVisibility(View.INVISIBLE);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the search dialog the chosen user is returned as the result; elsewhere the profile opens
                if (itemView.getContext() instanceof UsersSearchDialogActivity){
                    // Only avatar URL, name and id are copied. The dialog's caller receives just
                    // these three fields in the "profile" extra.
                    Profile u=new Profile();
                    u.setAvatarUrl(user.getAvatarUrl());
                    u.setName(user.getName());
                    // Finishing right after setResult delivers RESULT_OK with the picked profile
                    // to whoever opened the dialog.
                    u.setId(user.getId());
                    ((UsersSearchDialogActivity)itemView.getContext()).setResult(Activity.RESULT_OK, new Intent().putExtra("profile",u));
                    ((UsersSearchDialogActivity)itemView.getContext()).finish();
                }else
                itemView.getContext().startActivity(
                        new Intent(itemView.getContext(), ProfileActivity.class)
                                .putExtra("name", user.getName())
                                .putExtra("id", user.getId()));
            }
        });

    }

}
