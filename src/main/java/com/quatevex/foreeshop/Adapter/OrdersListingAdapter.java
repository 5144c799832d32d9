/*
 * Shows the user's orders, each row with id, creation date, status, total and a nested list of its
 * line items. At every bind the nested list gets its own vertical LinearLayoutManager and an
 * InlineProductsAdapter over that order's getLineItems(), so a recycled row never keeps the items
 * of the order it showed before. A null order list gives no rows and shows a short toast.
 */
package com.quatevex.foreeshop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.pojo.Order;

import java.util.ArrayList;

public class OrdersListingAdapter extends RecyclerView.Adapter<OrdersListingAdapter.ViewHolder> {

    Context context;
    ArrayList<Order> orderArrayList;

    public OrdersListingAdapter(Context context, ArrayList<Order> orderArrayList) {
        this.context = context;
        this.orderArrayList = orderArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orders_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every text comes from the order at this position through %s, so values appear as
        // returned, e.g. an id of 42 reads "ORDERS 42".
        holder.textView_order_id.setText(String.format("ORDERS %s", orderArrayList.get(position).getId()));
        holder.textView_created_at.setText(String.format("CREATED AT : %s", orderArrayList.get(position).getDateCreated()));
        holder.textView_order_status.setText(orderArrayList.get(position).getStatus());

        // A layout manager can belong to only one RecyclerView, so each bind makes a new one
        // instead of sharing.
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        InlineProductsAdapter adapter = new InlineProductsAdapter(context, orderArrayList.get(position).getLineItems());
        holder.recyclerView_inline_products.setLayoutManager(manager);
        holder.recyclerView_inline_products.setAdapter(adapter);

        holder.textView_order_total.setText(String.format("Total: Rs %s", orderArrayList.get(position).getTotal()));

        // The refresh is asked for explicitly after the new adapter is attached to the nested
        // list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (orderArrayList != null) {
            return orderArrayList.size();
        }
        else {
            // A null list shows this toast each time the count is asked for and reports zero rows.
            Toast.makeText(context, "No Orders Found.. Start Shop Now!", Toast.LENGTH_SHORT).show();
            return 0;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_order_id, textView_created_at, textView_order_status, textView_order_total;
        RecyclerView recyclerView_inline_products;

        /**
         * Looks up the row's text views and nested list once so each bind reuses them.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textView_order_id = itemView.findViewById(R.id.textView_order_id);
            textView_created_at = itemView.findViewById(R.id.textView_created_at);
            textView_order_status = itemView.findViewById(R.id.textView_order_status);
            recyclerView_inline_products = itemView.findViewById(R.id.recyclerView_inline_products);
            textView_order_total = itemView.findViewById(R.id.textView_order_total);

        }
    }
}
