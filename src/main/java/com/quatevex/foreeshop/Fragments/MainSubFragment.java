/*
 * Builds a two-column grid of the categories two levels below the category whose slug arrives in
 * the fragment arguments, shown under a banner slider of five fixed remote images. onCreate
 * obtains the local database controller. onCreateView then reads the first level of children for
 * the slug and, for each of them, the second level, flattening all those grandchildren into one
 * list that is handed to MainSubCategoryAdapter. Without arguments the list stays empty and only
 * the slider shows.
 */
package com.quatevex.foreeshop.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Adapter.MainSubCategoryAdapter;
import com.quatevex.foreeshop.Database.DbController;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.Category_Product;
import com.quatevex.foreeshop.retrofit.APIClient;
import com.quatevex.foreeshop.retrofit.APIInterface;

import ir.apend.slider.model.Slide;
import ir.apend.slider.ui.Slider;

import java.util.ArrayList;
import java.util.List;

public class MainSubFragment extends Fragment {

    RecyclerView recyclerView;
    ArrayList<Category_Product> categories;
    MainSubCategoryAdapter mainSubCategoryAdapter;
    AppCompatActivity activity;
    APIInterface apiInterface;
    /**
     * Parent slug read from the "slug" argument; it stays empty when no arguments were passed.
     */
    String slug ="";
    DbController dataBaseController;
    ArrayList<Category_Product> subCategories;
    ArrayList<Category_Product> underSubCategories;

    public MainSubFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        dataBaseController = DbController.get(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Rebuilt on each view creation, so returning to the fragment does not append the same
        // categories a second time.
        categories =new ArrayList<>();
        Bundle bundle = this.getArguments();
        if(bundle!=null) {
            slug = bundle.getString("slug");
            subCategories = dataBaseController.getSubCategories(slug);
            Log.e("subCategoriesSize",Integer.toString(subCategories.size()));
            for(int i=0;i<subCategories.size();i++){
                Log.e("subCategories",subCategories.get(i).getName());
               // The second-level lookup uses the child's id rather than a slug. For example, if
               // the slug has two children that have three and four children of their own,
               // categories ends with seven entries in child order.
               underSubCategories= dataBaseController.getSubCategories(subCategories.get(i).getId());
                for(int j =0;j<underSubCategories.size();j++){
                    // Each grandchild is copied field by field (id, name, slug, parent,
                    // description, image) into a new Category_Product instead of reusing the
                    // object the database returned.
                    categories.add(new Category_Product(underSubCategories.get(j).getId(),underSubCategories.get(j).getName(),underSubCategories.get(j).getSlug(),underSubCategories.get(j).getParent(),underSubCategories.get(j).getDescription(),underSubCategories.get(j).getImage()));

                }
            }

        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_sub, container, false);

        activity = (AppCompatActivity) getContext();
        Slider slider = view.findViewById(R.id.slider);
        List<Slide> slides = new ArrayList<>();
        // Each slide gets an index from 0 to 4 and the same corner radius, read in pixels from the
        // slider_image_corner dimension.
        slides.add(new Slide(0,"https://ec2b-css.imgix.net/cid85/css/1351/images/eblast/2019-mar/free-furniture-shipping-slide-022819.jpg",getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slides.add(new Slide(1,"http://www.offers2you.in/offerImages/sangita201604101460291681.jpg",getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slides.add(new Slide(2,"https://www.promoscode.in/wp-content/uploads/2017/09/download-3.jpg",getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slides.add(new Slide(3,"https://images.freeclues.com/assets/images/coupons/coupon_3407f3b13d664e0ce9bf9d5e72fb7d40.png",getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slides.add(new Slide(4,"https://www.promoscode.in/wp-content/uploads/2017/09/snapdeal-great-unbox-sale-september-2016.jpg",getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slider.addSlides(slides);
        recyclerView =view.findViewById(R.id.main_sub_categories_recyclerView);
        // Two columns per row; the adapter receives the list already filled above, so no later
        // notify call is needed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mainSubCategoryAdapter = new MainSubCategoryAdapter(getActivity(),categories);
        recyclerView.setAdapter(mainSubCategoryAdapter);
        return view;
    }

}
