/*
 * Shows contacts8 records in the user_item layout, each field prefixed with a label and amounts
 * with the rupee sign. updateList swaps in a whole new list and redraws every row. Rows have no
 * click handling.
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

public class recyclerAdapter8 extends RecyclerView.Adapter<recyclerAdapter8.ViewHolder> {



    TypedArray imgdata;
    Context context1;
    List<contacts8> list1;
    public Drawable[] imagesl;

    public recyclerAdapter8(Context context, List<contacts8> list) {
        this.context1=context;
        context.getResources();

        list1=list;
    }

    /**
     * Replaces the reference rather than copying, so later changes to the old list are no longer
     * shown; notifyDataSetChanged rebinds all rows because the change is not described item by
     * item.
     */
    public void updateList(List<contacts8> newList) {
        list1 = newList;
        notifyDataSetChanged();
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(viewGroup.getContext());
        return new ViewHolder(inflater,viewGroup);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,int i)
    {
        contacts8 current=list1.get(i);
        // Each value is shown after a fixed label; a null field shows the text "null" because
        // string concatenation converts it.
        viewHolder.colm.setText("Code: "+current.colm);
       viewHolder.acc_nam.setText(current.nam);
        viewHolder.acc_no.setText("Acc.No: "+current.acc_no);
       viewHolder.degn.setText("Type: "+current.degn);
        viewHolder.mob.setText("No. "+current.mob);
       viewHolder.stock.setText("Stock: \u20B9 "+current.stock);
        viewHolder.dmr3.setText("DMR: \u20B9 "+current.dmr3);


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

        public TextView colm=itemView.findViewById(R.id.user_colm);
      public TextView acc_nam = itemView.findViewById(R.id.user_nam);
      public TextView acc_no = itemView.findViewById(R.id.user_parent);
      public TextView degn = itemView.findViewById(R.id.user_degn);
        public TextView mob = itemView.findViewById(R.id.user_mb);
       public TextView stock = itemView.findViewById(R.id.user_stock);
        public TextView dmr3 = itemView.findViewById(R.id.user_dmr);


        /**
         * Only inflates user_item; the field initializers then find the seven text views in it.
         */
        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.user_item, parent, false));






        }

    }
}
