/*
 * Binds a list of ChatModel rows to one chat layout per row. Each message shows on either the
 * sender side or the opponents side, with a day header above it when needed. onCreateViewHolder
 * inflates rv_chat into a MessageViewHolder. onBindViewHolder reads the current row and the row
 * before it from the shared items list to decide whether the header appears. The list passed to
 * the constructor is kept as the same object, so the item count follows its current size.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.model.ChatModel;
import com.garbedor.commondiseases.utils.Utility;

import java.util.ArrayList;

public class MessagesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so the empty default only holds until
     * construction ends.
     */
    private ArrayList<ChatModel> items = new ArrayList<>();
    /**
     * Used only to read R.string.today, both for the comparison and for the header text.
     */
    Context ctx;

    public MessagesListAdapter(Context ctx,ArrayList<ChatModel> items) {
        this.items = items;
        this.ctx=ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_chat, parent, false);
        return new MessageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
       if (holder instanceof MessageViewHolder)
       {
           MessageViewHolder view = (MessageViewHolder) holder;
           ChatModel model=items.get(position);
           // All three stay empty when the row has no time, so the bubble's time label is blank
           // and compareDate gets an empty day.
           String formattedTime = "";
           String time  = "";
           String fomateddate  = "";
           // A null or empty time skips both formatting calls.
           if(model.gettime() != null && model.gettime().length() > 0) {
               time = model.gettime();
               // Both strings come from Utility.getDateFormatted with the same first pattern. The
               // hh:mm a form fills the bubble's time, and the dd MMM yyyy form feeds the day
               // header.
               formattedTime = Utility.getDateFormatted(time,"EEE, MMM d yyyy 'at' hh:mm a","hh:mm a");
               fomateddate = Utility.getDateFormatted(time,"EEE, MMM d yyyy 'at' hh:mm a","dd MMM yyyy");
           }
           // compareDate turns the day string into the label checked against R.string.today below.
           String dateLabel = Utility.compareDate(fomateddate);
           // The header shows when the row above is of another day (its "today" label or its
           // formatted day), whatever order rows are bound in; the first row always shows it.
           String prevDate = position == 0 ? "" : Utility.compareDate(Utility.getDateFormatted(items.get(position - 1).gettime(),"EEE, MMM d yyyy 'at' hh:mm a","dd MMM yyyy"));
           // Today's rows compare with the "today" label, so only the first of them shows the
           // header. Other rows compare with the formatted day instead.
           if(dateLabel.equals(ctx.getString(R.string.today)))
           {
               if(!dateLabel.equals(prevDate)){
                   view.idTvDate.setVisibility(View.VISIBLE);
               } else {
                   // GONE rather than INVISIBLE, so a hidden header takes no vertical space.
                   view.idTvDate.setVisibility(View.GONE);
               }
               view.idTvDate.setText(ctx.getString(R.string.today));
           }
           else if(prevDate != null && prevDate.length() > 0)
           {
               // The row's own formatted day is compared with the previous row's compareDate
               // label, and the header hides only when the two strings are equal.
               boolean noDateNeedToShow = fomateddate.equals(prevDate);
               if(noDateNeedToShow) {
                   view.idTvDate.setVisibility(View.GONE);
               } else {
                   view.idTvDate.setVisibility(View.VISIBLE);
                   view.idTvDate.setText(fomateddate);
               }
           } else {
               // An empty prevDate, as on the first row, always shows the header with the row's
               // own formatted day.
               view.idTvDate.setVisibility(View.VISIBLE);
               view.idTvDate.setText(fomateddate);
           }
           // getCle() equal to "1" in any case puts the message in the sender layout, and any
           // other value uses the opponents layout. Both layouts get their visibility set on every
           // bind because holders are recycled.
           if(model.getCle().equalsIgnoreCase("1"))
           {
               view.idllSender.setVisibility(View.VISIBLE);
               view.idllOpponents.setVisibility(View.GONE);
               view.idTvSenderMsg.setText(model.getMessage());
               view.idTvSenderTime.setText(formattedTime);
           }
           else
           {
               view.idllOpponents.setVisibility(View.VISIBLE);
               view.idllSender.setVisibility(View.GONE);
               view.idTvReceiverMsg.setText(model.getMessage());
               view.idTvReceiverTime.setText(formattedTime);
           }
         }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds only set text and visibility.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView idTvReceiverMsg, idTvSenderMsg;
        public TextView idTvSenderTime, idTvReceiverTime;
        public TextView idTvDate;
        public LinearLayout idllOpponents,idllSender;

        public MessageViewHolder(View v) {
            super(v);
            idTvReceiverMsg = (TextView) v.findViewById(R.id.idTvReceiverMsg);
            idTvSenderMsg = (TextView) v.findViewById(R.id.idTvSenderMsg);
            idTvSenderTime = (TextView) v.findViewById(R.id.idTvSenderTime);
            idTvReceiverTime = (TextView) v.findViewById(R.id.idTvReceiverTime);
            idTvDate = (TextView) v.findViewById(R.id.idTvDate);
            idllOpponents = (LinearLayout) v.findViewById(R.id.idllOpponents);
            idllSender = (LinearLayout) v.findViewById(R.id.idllSender);
        }

    }
}
