/*
 * Shows subcategories as tiles and opens a product listing for the tapped one. Binding sets the
 * name and loads the picture through Picasso, or clears it when the image string is empty. A tap
 * builds a ProductListingFragment whose arguments carry the subcategory's slug and name, and swaps
 * it into the activity's content_frame.
 */
package com.quatevex.foreeshop.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Fragments.ProductListingFragment;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.Category_Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainSubCategoryAdapter extends RecyclerView.Adapter<MainSubCategoryAdapter.MainSubCategoryViewHolder> {
    private Context context;
    private ArrayList<Category_Product> list;

    public MainSubCategoryAdapter(Context context, ArrayList<Category_Product> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MainSubCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_main_sub_categories, parent, false);
        return new MainSubCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainSubCategoryViewHolder holder, int position) {
        // Final so the click listener captures the subcategory of this bind.
        final Category_Product currentCategory = list.get(position);

        holder.textView.setText(currentCategory.getName());

        // An empty image string skips loading and clears the picture a recycled tile still shows.
        // The image string itself has to be non-null at this point.
        if(!currentCategory.getImage().equalsIgnoreCase("")){
            Picasso.get().load(currentCategory.getImage()).fit().into(holder.imageView);
        }else{
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slug goes under "slug" and the listing's title under "name", content_frame
                // is replaced and the transaction is added to the back stack. The cast requires an
                // AppCompatActivity context.
                AppCompatActivity activity = (AppCompatActivity) holder.layout.getContext();
                Bundle bundle = new Bundle();
                bundle.putString("slug",currentCategory.getSlug());
                // The name goes along with the slug so the listing has its title as well as its
                // query key.
                bundle.putString("name",currentCategory.getName());
                ProductListingFragment productListingFragment = new ProductListingFragment();
                productListingFragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, productListingFragment).addToBackStack("tag").commit();
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tiles instead of failing.
        if(list!=null) {
            return list.size();
        }
        else {
            return 0;
        }
    }

    /**
     * Holds the picture, the title and main_sub_category_layout, the view that receives the tap.
     */
    public class MainSubCategoryViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView textView;
        ConstraintLayout layout;

        public MainSubCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.category_img);
            textView = itemView.findViewById(R.id.category_title);
            layout =itemView.findViewById(R.id.main_sub_category_layout);

        }
    }
}
