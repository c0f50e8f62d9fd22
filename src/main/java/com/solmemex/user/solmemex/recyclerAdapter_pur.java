/*
 * Shows contacts_pur purchase records in a RecyclerView, one uiitem_pur row per record. ViewHolder
 * looks up five text views once per inflated row. onBindViewHolder fills them from the record at
 * the bound position: date, account number and stock carry a label, while the name and narration
 * are shown as they are.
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

public class recyclerAdapter_pur extends RecyclerView.Adapter<recyclerAdapter_pur.ViewHolder> {
    List<contacts_pur> list1;
    Context context1;
    public Drawable[] imagesl;
    TypedArray imgdata;
    public recyclerAdapter_pur(Context context,List<contacts_pur> lists) {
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
        contacts_pur current=list1.get(position);
        holder.date.setText("Date: "+current.date);
        holder.name.setText(current.name);
        holder.acc_no.setText("Acc No: "+current.acc_no);
        // The view field is nar but the record field is narr, so renaming either one means
        // changing this line.
        holder.nar.setText(current.narr);
        holder.stock.setText("Stock: "+current.stock);

    }

    @Override
    public int getItemCount() {
        // The count comes from the constructor's list, so adding to that list needs a notify call
        // before new rows appear.
        return list1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView date;
        public TextView name;
        public TextView acc_no;
        public TextView nar;
        public TextView stock;
        public ImageView imga;
        public TextView place;
        private TextView txt_grid;
        private ImageView img_grid;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent)
        {
            // Each id below must exist in uiitem_pur, or findViewById returns null and binding
            // that field fails.
            super(inflater.inflate(R.layout.uiitem_pur,parent,false));
            date=itemView.findViewById(R.id.pur_date);
            name=itemView.findViewById(R.id.pur_nam);
            acc_no=itemView.findViewById(R.id.pur_no);
            nar=itemView.findViewById(R.id.pur_nar);
            stock=itemView.findViewById(R.id.pur_stock);
        }
    }
}
