/*
 * Shows contacts_led ledger entries in a RecyclerView using the shared user_item row layout. Each
 * inflated row has its eight text views looked up once in ViewHolder. onBindViewHolder then fills
 * every one of them from the entry at the bound position, with labels such as "Date: " and a rupee
 * sign before the in, out and balance amounts. The row ids belong to a layout that other adapters
 * also use, so the field names here differ from the ids they read.
 */
package com.solmemex.user.solmemex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class recyclerAdapter_led extends RecyclerView.Adapter<recyclerAdapter_led.ViewHolder> {
    List<contacts_led> list1;
    Context context1;
    public Drawable[] imagesl;
    TypedArray imgdata;
    public recyclerAdapter_led(Context context,List<contacts_led> lists) {
        context1=context;
        context1.getResources();
        list1=lists;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()),parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        contacts_led current=list1.get(position);
        // String concatenation turns a null field into the text "null", so a missing date shows as
        // "Date: null" instead of throwing.
        holder.date.setText("Date: "+current.date);
        holder.head.setText(current.head);
        holder.from.setText("From: "+current.from);
        holder.trans.setText("Trans. No: "+ current.trans);
        holder.partic.setText("Particulars: "+ current.partic);
        // The amounts are shown exactly as the record holds them, with no number formatting, so
        // "1200.5" appears as "In: ₹ 1200.5".
        holder.in.setText("In: ₹ "+ current.in);
        holder.out.setText("Out: ₹ "+ current.out);
        holder.bal.setText("Balance: ₹ "+ current.bal);

    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView date;
        public TextView head;
        public TextView from;
        public TextView trans;
        public TextView partic;
        public TextView in;
        public TextView out;
        public TextView bal;
        public ImageView imga;
        public TextView place;
        private TextView txt_grid;
        private ImageView img_grid;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent)
        {
            // The id-to-field pairs below, such as user_colm to date and de to bal, decide which
            // record value lands in which slot of user_item.
            super(inflater.inflate(R.layout.user_item,parent,false));
            date=itemView.findViewById(R.id.user_colm);
            head=itemView.findViewById(R.id.user_nam);
            from=itemView.findViewById(R.id.user_parent);
            trans=itemView.findViewById(R.id.user_degn);
            partic=itemView.findViewById(R.id.user_mb);
            in=itemView.findViewById(R.id.user_stock);
            out=itemView.findViewById(R.id.user_dmr);
            bal=itemView.findViewById(R.id.de);
        }
    }
}
