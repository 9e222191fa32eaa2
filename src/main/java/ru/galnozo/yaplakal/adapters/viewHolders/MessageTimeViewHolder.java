/*
 * Row holder with one time label: bind formats the mail's time with TimeUtil.returnLocalDay and
 * shows it, using nothing else from the Mail.
 */
package ru.galnozo.yaplakal.adapters.viewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.models.Mail;
import ru.galnozo.yaplakal.utils.TimeUtil;

public class MessageTimeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.time) TextView time;

    public MessageTimeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Mail mail){
        time.setText(TimeUtil.returnLocalDay(mail.getTime()));
    }

}
