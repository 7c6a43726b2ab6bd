package com.tt.ttrider.model;

/**
 * An image of an order: its URL and a title.
 */
public class Icon {
    public String img;
    public String title;
}
