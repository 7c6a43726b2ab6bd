package com.tt.ttrider.model;

import java.util.ArrayList;

/**
 * A city with the names of its areas.
 */
public class CityItem {
    public String name;
    public ArrayList<String> list = new ArrayList<>();
}
