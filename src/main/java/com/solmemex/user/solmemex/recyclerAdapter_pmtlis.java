/*
 * Lists contacts_led entries in a RecyclerView with the same user_item layout and ViewHolder
 * lookups as the ledger adapter, but binds only five fields: head, from, transaction number,
 * particulars and the in amount. The date, out and bal views are looked up but never written here,
 * so they show whatever text the user_item layout gives them. Item count and positions follow the
 * list passed to the constructor.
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

public class recyclerAdapter_pmtlis extends RecyclerView.Adapter<recyclerAdapter_pmtlis.ViewHolder> {
    List<contacts_led> list1;
    Context context1;
    public Drawable[] imagesl;
    TypedArray imgdata;
    public recyclerAdapter_pmtlis(Context context,List<contacts_led> lists) {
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
        // Only the head is shown without a label; the other four values get a text prefix, and the
        // in amount a rupee sign.
        contacts_led current=list1.get(position);
            holder.head.setText(current.head);
            holder.from.setText("From: "+current.from);
            holder.trans.setText("Trans. No: "+ current.trans);
            holder.partic.setText("Particulars: "+ current.partic);
            holder.in.setText("In: ₹ "+ current.in);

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
            // This shares its layout and ids with recyclerAdapter_led, so a change to user_item
            // changes the rows of both adapters.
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
