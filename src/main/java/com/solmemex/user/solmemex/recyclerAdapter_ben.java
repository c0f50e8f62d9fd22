/*
 * Shows contacts_ben records in the uiitem_ben layout with mobile, name, account number, IFSC and
 * bank. Tapping a row opens ben_selected with ten of that record's values as extras and then
 * finishes the hosting activity, which the code casts to beneficiary. The adapter keeps the
 * caller's list by reference and only reads it.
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

public class recyclerAdapter_ben extends RecyclerView.Adapter<recyclerAdapter_ben.ViewHolder> {



    TypedArray imgdata;
    Context context1;
    List<contacts_ben> list1;
    public Drawable[] imagesl;

    public recyclerAdapter_ben(Context context, List<contacts_ben> list) {
        this.context1=context;
        context.getResources();

        list1=list;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(viewGroup.getContext());
        return new ViewHolder(inflater,viewGroup);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,int i)
    {
        contacts_ben current=list1.get(i);
        // Each line gets a fixed label, so the row reads correctly whatever the layout's view ids
        // are named.
        viewHolder.mob.setText("Mobile: "+current.mob);
        viewHolder.name.setText(current.name);
        viewHolder.acc_no.setText("Acc No: "+current.bankacc);
        viewHolder.ifsc.setText("IFSC: "+current.ifsc);
        viewHolder.bank.setText("Bank: "+current.bank);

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
         * The mobile number goes into the view with id ben_date; these ids decide where each value
         * appears.
         */
        public TextView mob=itemView.findViewById(R.id.ben_date);
       public TextView name=itemView.findViewById(R.id.ben_nam);
       public TextView acc_no=itemView.findViewById(R.id.ben_no);
       public TextView ifsc=itemView.findViewById(R.id.ben_nar);
        public TextView bank=itemView.findViewById(R.id.ben_stock);


        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.uiitem_ben, parent, false));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is being removed or laid out again has no position yet.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Context context = view.getContext();
                    Intent intent = new Intent(context, ben_selected.class);
                    Bundle b = new Bundle();
                    // The "key" extra carries the record's username, which ben_selected receives
                    // under that name.
                    b.putString("key", list1.get(getAdapterPosition()).getUsername());
                    b.putString("name", list1.get(getAdapterPosition()).getName());
                    b.putString("bank", list1.get(getAdapterPosition()).getBank());
                    b.putString("bankacc", list1.get(getAdapterPosition()).getBankacc());
                    b.putString("benid", list1.get(getAdapterPosition()).getBenid());
                    b.putString("ifsc", list1.get(getAdapterPosition()).getIfsc());
                    b.putString("mob", list1.get(getAdapterPosition()).getMob());
                    b.putString("otp", list1.get(getAdapterPosition()).getOtp());
                    b.putString("cust_no", list1.get(getAdapterPosition()).getCus_no());
                    b.putString("cus_name", list1.get(getAdapterPosition()).getCusname());


                    intent.putExtras(b);
                    // After this start, the next line casts the context to beneficiary and
                    // finishes it; the cast throws ClassCastException when the list lives in any
                    // other activity, after ben_selected has already been started.
                    context.startActivity(intent);
                    ((beneficiary) context).finish();

                }
            });

        }

    }
}
