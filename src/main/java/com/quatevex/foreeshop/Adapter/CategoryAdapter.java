/*
 * Lists categories as expandable rows, each holding its own nested RecyclerView of subcategories.
 * Binding sets only the category name. A tap gives the nested list a layout manager and a
 * SubCategoryAdapter built from the category's getUnderSubCategory(), then flips that list between
 * shown and gone and swaps the row icon to match.
 */
package com.quatevex.foreeshop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{

    private Context context;
    private ArrayList<Category> list;

    public CategoryAdapter(Context context, ArrayList<Category> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listing, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Final so the click listener captures the category of this bind rather than reading the
        // list again later.
        final Category currentCategory = list.get(position);
        holder.textCategory.setText(currentCategory.getSubCategoryName());

        holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new layout manager and adapter are set on every tap, collapsing taps included,
                // so after a tap the nested list always reflects the category captured at this
                // bind, even in a recycled row.
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
                holder.recyclerView.setAdapter(new SubCategoryAdapter(holder.recyclerView.getContext(),
                        currentCategory.getUnderSubCategory()));

                    // Collapsed becomes VISIBLE with the remove icon, and expanded becomes GONE
                    // with the add icon. GONE also gives back the nested list's space in the row.
                    // The tapped row's own nested list tells which, so rows open and close apart.
                    if(holder.recyclerView.getVisibility() != View.VISIBLE){
                        holder.recyclerView.setVisibility(View.VISIBLE);
                        holder.selectCategory.setImageResource(R.drawable.remove);

                    }else{
                        holder.recyclerView.setVisibility(View.GONE);
                        holder.selectCategory.setImageResource(R.drawable.add);

                    }
                }
            });

    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows instead of failing.
        if (list != null){
            return list.size();
        }else {
            return  0;
        }


    }

    /**
     * Holds the row's name, the toggle icon, the nested subcategory list and the RelativeLayout
     * that receives the tap.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        TextView textCategory;
        ImageView selectCategory;
        RecyclerView recyclerView;
        RelativeLayout mRelativeLayout;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            textCategory = itemView.findViewById(R.id.category_name);
            selectCategory = itemView.findViewById(R.id.category_extend);
            recyclerView = itemView.findViewById(R.id.RecyclerView_subCategories);
            mRelativeLayout = itemView.findViewById(R.id.relative_layout);

        }
    }


}
