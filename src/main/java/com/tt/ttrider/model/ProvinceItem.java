package com.tt.ttrider.model;

import java.util.ArrayList;

/**
 * A province with its cities.
 */
public class ProvinceItem {
    public String name;
    public ArrayList<CityItem> list = new ArrayList<>();
}
