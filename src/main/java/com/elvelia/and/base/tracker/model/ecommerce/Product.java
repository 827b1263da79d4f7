/*
 * One product of an ecommerce block; its numeric fields are primitives, so any that are never set
 * read as 0.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

public class Product {
    public String id;
    public String name;
    public String brand;
    public String category;
    public String variant;
    public String coupon;
    public double price;
    public double metric2;
    public int position;
    public int quantity;
}
