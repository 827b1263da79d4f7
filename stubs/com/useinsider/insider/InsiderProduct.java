/*
 * Stand-in for the Insider SDK's product: it holds its description for the logs.
 */
package com.useinsider.insider;

/**
 * Holds only a description string, unlike the Insider SDK's product with its id, name and price.
 */
public class InsiderProduct {
    private final String description;

    InsiderProduct(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
