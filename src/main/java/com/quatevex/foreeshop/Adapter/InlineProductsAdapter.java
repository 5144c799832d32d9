/*
 * Lists the line items of one order, each row showing the item's name, total price and quantity as
 * plain text. It reads the LineItem list handed in at construction and does not change it, and a
 * null list shows no rows.
 */
package com.quatevex.foreeshop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.pojo.LineItem;

import java.util.List;

public class InlineProductsAdapter extends RecyclerView.Adapter<InlineProductsAdapter.ViewHolder> {

    Context context;
    List<LineItem> lineItemArrayList;

    public InlineProductsAdapter(Context context, List<LineItem> lineItemArrayList) {
        this.context = context;
        this.lineItemArrayList = lineItemArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lineitem_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each field is read straight from the line item at this position, with no caching between
        // binds.
        holder.textView_product_name.setText(lineItemArrayList.get(position).getName());
        // The %s formats use String.valueOf, so the values are shown as returned, e.g. a total of
        // 450 reads "Rs. 450" and a quantity of 3 reads "x 3".
        holder.textView_product_total_price.setText(String.format("Rs. %s", lineItemArrayList.get(position).getTotal()));
        holder.textView_product_total_quantity.setText(String.format("x %s", lineItemArrayList.get(position).getQuantity()));

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        if(lineItemArrayList != null){
            return lineItemArrayList.size();
        }
        else return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_inline_product;
        TextView textView_product_name, textView_product_total_price, textView_product_total_quantity;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img_inline_product = itemView.findViewById(R.id.img_inline_product);
            textView_product_name = itemView.findViewById(R.id.textView_product_name);
            textView_product_total_price = itemView.findViewById(R.id.textView_product_total_price);
            textView_product_total_quantity = itemView.findViewById(R.id.textView_product_total_quantity);

        }
    }

    private void getProductDetails(ViewHolder holder, LineItem lineItem) {

    }
}
