/*
 * Shows each contacts entry as a grid cell with its name, a "(DOWN)" marker and an image loaded by
 * Glide from a URL built from its no. Tapping a cell opens prpaid with six of that entry's values
 * as extras. The adapter keeps the caller's list and only reads it.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class recyclerAdapter extends RecyclerView.Adapter<recyclerAdapter.ViewHolder> {
    TypedArray imgdata;
    Context context1;
    List<contacts> list1;
    public Drawable[] imagesl;

    /**
     * Keeps the caller's list by reference, so rows added to it later show once the caller
     * notifies the adapter.
     */
    public recyclerAdapter(Context context, List<contacts> list) {
        this.context1=context;
        context.getResources();

        list1=list;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(viewGroup.getContext());
        return new recyclerAdapter.ViewHolder(inflater,viewGroup);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,int i)
    {
        contacts current=list1.get(i);
        viewHolder.title.setText(current.name);
        // The test ignores case, so "stop" and "STOP" also mark the row; the else branch clears
        // the text left by a recycled holder.
        if(current.status.equalsIgnoreCase("Stop"))
        {
            viewHolder.stas.setText("(DOWN)");
        } else {
            viewHolder.stas.setText("");
        }

        // Disk and memory caching are both turned off, so each bind downloads the image again;
        // img_load shows while loading and on failure.
        Glide.with(context1)
                .load("http://topup.example/web-services/mobile-srv-new/opr-img/" + current.no + ".png")
                .placeholder(R.drawable.img_load)
                .error(R.drawable.img_load)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(viewHolder.imga);


    }

    @Override
    public int getItemCount() {
        return list1.size();
    }


    public  class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_grid;
        private ImageView img_grid;
        public TextView place;
        /**
         * Field initializers run after super() returns, so itemView is already the inflated item
         * layout when these lookups happen.
         */
        public ImageView imga=itemView.findViewById(R.id.img);
        public TextView title = itemView.findViewById(R.id.header);
        public TextView stas = itemView.findViewById(R.id.stater);

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item, parent, false));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is being removed or laid out again has no position yet.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Context context = view.getContext();
                    // The op_id extra carries the entry's no, the same value that names its image.
                    Intent intent = new Intent(context, prpaid.class);
                    Bundle b = new Bundle();
                    b.putString("key", list1.get(getAdapterPosition()).getKey());
                    b.putString("op_id", list1.get(getAdapterPosition()).getNo());
                    b.putString("name", list1.get(getAdapterPosition()).getName());
                    b.putString("bal", list1.get(getAdapterPosition()).getBal());
                    b.putString("cat", list1.get(getAdapterPosition()).getCat());
                    b.putString("stat", list1.get(getAdapterPosition()).getStatus());
                    intent.putExtras(b);
                    context.startActivity(intent);

                }
            });

        }

    }
}
