/*
 * Shows a list of contacts_com records in a RecyclerView, one uiitem_com row per record.
 * onCreateViewHolder inflates a row and ViewHolder caches its three text views, so
 * onBindViewHolder only copies the category, op and ref of the record at the bound position into
 * them. The adapter keeps the caller's list object itself, so later changes to that list reach the
 * screen only when the caller notifies the adapter.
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

public class recyclerAdapter_com extends RecyclerView.Adapter<recyclerAdapter_com.ViewHolder> {
    List<contacts_com> list1;
    Context context1;
    public Drawable[] imagesl;
    TypedArray imgdata;
    public recyclerAdapter_com(Context context,List<contacts_com> lists) {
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
        // RecyclerView only binds positions below getItemCount, so this get stays in range as long
        // as the list is not changed without a notify call.
        contacts_com current=list1.get(position);
        holder.cat.setText("Category: "+current.cat);
        holder.op.setText(current.op);
        holder.ref.setText("Ref: "+current.ref);

    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView cat;
        public TextView op;
        public TextView ref;
        public ImageView imga;
        public TextView place;
        private TextView txt_grid;
        private ImageView img_grid;

        public ViewHolder(LayoutInflater inflater,ViewGroup parent)
        {
            // Passing the parent gives the row its layout params, and false leaves adding the row
            // to the RecyclerView itself.
            super(inflater.inflate(R.layout.uiitem_com,parent,false));
            cat=itemView.findViewById(R.id.com_cat);
            op=itemView.findViewById(R.id.com_op);
            ref=itemView.findViewById(R.id.com_ref);
        }
    }
}
