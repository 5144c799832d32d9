/*
 * Shows each product in the cart as a row with its image, title, item count and line total, and
 * lets the user raise or lower the count in place. Counts come from the Cart returned by
 * Cart.getCart(), keyed by product id, while the product list only decides which rows exist and in
 * what order. Each tap changes the Cart, writes the Cart's new total into the static
 * CartFragment.total_Amount text view, and redraws every row so that counts and totals are read
 * again.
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

import com.quatevex.foreeshop.Cart.Cart;
import com.quatevex.foreeshop.Fragments.CartFragment;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.AllProducts;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartListingAdapter extends RecyclerView.Adapter<CartListingAdapter.CartListViewHolder> {
    private Context context;
    private ArrayList<AllProducts> productArrayList;
    Cart cart = Cart.getCart();

    public CartListingAdapter(Context context, ArrayList<AllProducts> productArrayList){
        this.context = context;
        this.productArrayList = productArrayList;

    }



    @NonNull
    @Override
    public CartListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_layout, parent, false);
        return new CartListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartListViewHolder holder, int position) {
        Picasso.get().load(productArrayList.get(position).getImage()).fit().into(holder.image);
        holder.name.setText(productArrayList.get(position).getTitle());
        // The count is looked up in the cart map by the product's id, so every listed product
        // needs an entry there, since the next line unboxes that same value for the
        // multiplication.
        holder.quantity.setText("Items: "+String.valueOf(cart.getHashMapCartItems().get(productArrayList.get(position).getId())));
        // The price arrives as a string, is parsed, rounded to a whole rupee and only then
        // multiplied by the count, e.g. "149.6" with 3 items gives 150 × 3 = 450.
        int total=(int) Math.round( Double.parseDouble(productArrayList.get(position).getPrice()))*(cart.getHashMapCartItems().get(productArrayList.get(position).getId()));
        holder.price.setText("Rs: "+total);

        // The listener keeps the position from this bind, and notifyDataSetChanged rebinds every
        // row, which also sets fresh listeners with current positions.
        holder.increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.addToCart(productArrayList.get(position),productArrayList.get(position).getId());
                // The fragment's total is rewritten from the Cart after the change, so it stays in
                // step with the row totals redrawn next.
                CartFragment.total_Amount.setText("Rs: "+cart.getTotalPrice()+"/=");
                notifyDataSetChanged();

            }
        });

        // Decrement follows the increment path but goes through Cart.removeFromCart, then
        // refreshes the fragment total and all rows.
        holder.decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.removeFromCart(productArrayList.get(position),productArrayList.get(position).getId());
                CartFragment.total_Amount.setText("Rs: "+cart.getTotalPrice()+"/=");
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {

        if(productArrayList!=null){
            return productArrayList.size();
        }else {
            return 0;
        }
    }

    public class CartListViewHolder extends RecyclerView.ViewHolder{

        TextView name,price,quantity;
        ImageView image,increment,decrement;

        public CartListViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.cart_item_title);
            price = itemView.findViewById(R.id.cart_item_total_price);
            image = itemView.findViewById(R.id.cart_item_featured_image);
            increment = itemView.findViewById(R.id.cart_item_btn_add);
            decrement = itemView.findViewById(R.id.cart_item_btn_remove);
            quantity = itemView.findViewById(R.id.cart_item_items);


        }
    }
}
