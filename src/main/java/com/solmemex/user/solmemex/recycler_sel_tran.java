/*
 * Lets the user pick an account from contacts8 records shown in user_item rows. updateList swaps
 * in a new list, such as a search result, and makes the RecyclerView redraw. Tapping a row reads
 * the key and mob of the record at that row's current position in list1 and starts stock_trans
 * with them in a Bundle. It then finishes the hosting activity, which must be a sel_tran_stock.
 */
package com.solmemex.user.solmemex;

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

public class recycler_sel_tran extends RecyclerView.Adapter<recycler_sel_tran.ViewHolder> {
    List<contacts8> list1;
    Context context1;
    public Drawable[] imagesl;
    TypedArray imgdata;
    /**
     * notifyDataSetChanged makes RecyclerView ask getItemCount again and rebind every visible row.
     * Since the click handler reads list1 only when tapped, taps then follow the new list.
     */
    public void updateList(List<contacts8> list){
        list1 = list;
        notifyDataSetChanged();
    }
    public recycler_sel_tran(Context context,List<contacts8> lists) {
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
        contacts8 current=list1.get(position);
        // The labels are added at bind time, so the record fields hold only the raw values from
        // the reply.
        holder.colm.setText("Code: "+current.colm);
        holder.acc_nam.setText(current.nam);
        holder.acc_no.setText("Acc.No: "+current.acc_no);
        holder.degn.setText("Type: "+current.degn);
        holder.mob.setText("No. "+current.mob);
        holder.stock.setText("Stock: ₹ "+current.stock);
        holder.dmr3.setText("DMR: ₹ "+ current.dmr3);

    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView colm;
        public TextView acc_nam;
        public TextView acc_no;
        public TextView degn;
        public TextView mob;
        public TextView stock;
        public TextView dmr3;
        public ImageView imga;
        public TextView place;
        private TextView txt_grid;
        private ImageView img_grid;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent)
        {
            super(inflater.inflate(R.layout.user_item,parent,false));
            colm=itemView.findViewById(R.id.user_colm);
            acc_nam=itemView.findViewById(R.id.user_nam);
            acc_no=itemView.findViewById(R.id.user_parent);
            degn=itemView.findViewById(R.id.user_degn);
            mob=itemView.findViewById(R.id.user_mb);
            stock=itemView.findViewById(R.id.user_stock);
            dmr3=itemView.findViewById(R.id.user_dmr);
            // One listener is set per inflated row rather than per bind, because it looks up the
            // record from the row's position at click time.
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A row that is being removed or laid out again has no position yet.
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            Context c = v.getContext(); // Way to get context from recycler item
                            Intent intent = new Intent(c, stock_trans.class);
                            Bundle b = new Bundle();
                            // getAdapterPosition indexes the list as it is now: after a search
                            // leaves two matches, tapping the first row reads the first match, not
                            // the first account of the full list.
                            b.putString("key",list1.get(getAdapterPosition()).getKey());
                            b.putString("mob",list1.get(getAdapterPosition()).getMob());
                            intent.putExtras(b);

                            c.startActivity(intent);
                            ((sel_tran_stock)c).finish();
                        }
                    });
        }
    }
}
