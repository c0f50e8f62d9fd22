/*
 * Shows contact2 records in the uitem2 layout, filling eleven text views per row and labelling
 * rows whose ticket_status is "open" as "Dispute". The adapter keeps the caller's list by
 * reference, which lets rech_list2 append pages to it and announce only the new range. Tapping a
 * row opens rech_details with that row's values as extras and then finishes the activity the row's
 * view belongs to.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class recyclerAdapter2 extends RecyclerView.Adapter<recyclerAdapter2.ViewHolder> {

    TypedArray imgdata;
    Context context1;
    List<contact2> list1;
    public Drawable[] imagesl;

    /**
     * The list is stored, not copied, so rows appended by the caller appear after
     * notifyItemRangeInserted.
     */
    public recyclerAdapter2(Context context, List<contact2> list) {
        this.context1=context;
        context.getResources();

        list1=list;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(viewGroup.getContext());
        return new recyclerAdapter2.ViewHolder(inflater,viewGroup);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i)
    {
        contact2 current=list1.get(i);
        viewHolder.no.setText(current.rech_no);
        // The amount is prefixed with the Indian rupee sign and a space, and shown as received,
        // without formatting.
        viewHolder.price.setText("\u20B9 "+current.rch_amt);
        viewHolder.date.setText(current.date);
        viewHolder.status.setText(current.status);
        // s_id is shown as the transaction id here and also sent as the "id" extra on tap.
        viewHolder.txn.setText("TxnId: "+current.s_id);
        viewHolder.op_nmae.setText(current.op_name);
        viewHolder.name.setText(current.name);
        viewHolder.acc_no.setText(current.acc_no);
        viewHolder.txtopen.setText(current.open);
        viewHolder.txtclose.setText(current.close);
        // Exact, case-sensitive match on "open"; the else branch clears the label left over from a
        // recycled holder. A null ticket_status throws here.
        if (current.ticket_status.equals("open")) {
            viewHolder.t_status.setText("Dispute");
        } else {
            viewHolder.t_status.setText("");
        }



    }

    @Override
    public int getItemCount() {
        return list1.size();
    }


    public  class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_grid;
        private ImageView img_grid;
        public TextView place;
        public ImageView imga;
        /**
         * Field initializers run after super() returns, so each lookup searches the inflated
         * uitem2 view.
         */
        public TextView no=itemView.findViewById(R.id.num_rec);
        public TextView price=itemView.findViewById(R.id.rs);
        public TextView date=itemView.findViewById(R.id.dater);
        public TextView status=itemView.findViewById(R.id.stat_rec);
        public TextView txn=itemView.findViewById(R.id.statetxn);
        public TextView op_nmae=itemView.findViewById(R.id.opnam);
        public TextView t_status=itemView.findViewById(R.id.t_st);
        public TextView name=itemView.findViewById(R.id.name);
        public TextView acc_no=itemView.findViewById(R.id.acc_no);
        private TextView txtopen=itemView.findViewById(R.id.open);
        private TextView txtclose=itemView.findViewById(R.id.close);

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.uitem2, parent, false));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is being removed or laid out again has no position yet.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Context context = view.getContext();
                    // Eleven values go to rech_details, all read from the row at the holder's
                    // current position.
                    Intent intent = new Intent(context, rech_details.class);
                    Bundle b = new Bundle();
                    b.putString("no", list1.get(getAdapterPosition()).getRech_no());
                    b.putString("id", list1.get(getAdapterPosition()).getS_id());
                    b.putString("status", list1.get(getAdapterPosition()).getStatus());
                    b.putString("tick_sta", list1.get(getAdapterPosition()).getTicket_status());
                    b.putString("op_name", list1.get(getAdapterPosition()).getOp_name());
                    b.putString("amt", list1.get(getAdapterPosition()).getRech_amt());
                    b.putString("date", list1.get(getAdapterPosition()).getDate());
                    b.putString("key", list1.get(getAdapterPosition()).getKey());
                    // The "txnid" extra carries the row's no value, while "id" carries s_id.
                    b.putString("txnid", list1.get(getAdapterPosition()).getNo());
                    b.putString("opening_bal", list1.get(getAdapterPosition()).getOpen());
                    b.putString("closing_bal", list1.get(getAdapterPosition()).getClose());
                    intent.putExtras(b);
                    context.startActivity(intent);
                    // The adapter is hosted by more than one activity, so close whichever one it is
                    Activity activity = (Activity) context;
                    // Finishing removes the list from the back stack, so leaving rech_details does
                    // not return to it. The cast throws ClassCastException when the view's context
                    // is not an Activity.
                    activity.finish();

                }
            });

        }

    }
}
