/*
 * Holds one pair of category names and the children of the sub-category. The home screen reads the
 * sub-category name as a section heading and the child rows fill the list under it.
 */
package com.quatevex.foreeshop.model;

import java.util.ArrayList;

/**
 * One (main, sub) category pair with the sub-category's own children.
 */
public class Category {
    private String mainCategoryName;
    private String subCategoryName;
    /**
     * The caller's list is kept as passed, not copied, so later changes to it show here.
     */
    private ArrayList<Category_Product> underSubCategory;

    public Category(String mainCategoryName, String subCategoryName, ArrayList<Category_Product> underSubCategory) {
        this.mainCategoryName = mainCategoryName;
        this.subCategoryName = subCategoryName;
        this.underSubCategory = underSubCategory;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public ArrayList<Category_Product> getUnderSubCategory() {
        return underSubCategory;
    }
}
