/*
 * Groups Product entries under a title by handing both unchanged to ExpandableGroup.
 */
package com.example.hp.yaantrabuyback.model;

import java.util.List;

import expandable.ExpandableGroup;

public class ProductList extends ExpandableGroup<Product> {

    public ProductList(String title, List<Product> items) {
        super(title, items);
    }
}
