/*
 * Fetches the organisation's address tree of provinces, cities and areas with a GET request and
 * turns the JSON into one Info. The parser walks three nested arrays: data holds provinces, each
 * province's list holds cities, and each city's list holds area names. Info keeps the tree as
 * ProvinceItem objects, plus two nested string lists indexed in parallel with it.
 */
package com.tt.ttrider.conn;

import com.tt.ttrider.model.CityItem;
import com.tt.ttrider.model.ProvinceItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  获取机构地址（省、市、区列表）
 */
@HttpInlet(Conn.GETADDRESS)
public class GetAgencyAddress extends BaseAsyGet<GetAgencyAddress.Info> {

    public GetAgencyAddress(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // A reply whose success is false or missing gives null. A successful reply with no data
        // array gives an empty Info.
        if(jsonObject.optBoolean("success")){
            Info info = new Info();
            JSONArray list = jsonObject.optJSONArray("data");
            if(list!=null){
                // Index i of list, options2Items and options3Items always refers to the same
                // province. Each loop pass adds exactly one entry to all three, even when a
                // province has no city array.
                for (int i = 0; i < list.length(); i++) {
                    JSONObject data = list.optJSONObject(i);
                    ProvinceItem provinceItem = new ProvinceItem();
                    provinceItem.name = data.optString("name");
                    ArrayList<String> cityList = new ArrayList<>();
                    ArrayList<ArrayList<String>> areaList = new ArrayList<>();
                    JSONArray list2 = data.optJSONArray("list");
                    if (list2!=null){
                        for (int j = 0; j < list2.length(); j++) {
                            JSONObject data2 = list2.optJSONObject(j);
                            CityItem cityItem = new CityItem();
                            cityItem.name = data2.optString("name");
                            ArrayList<String> area = new ArrayList<>();
                            JSONArray list3 = data2.optJSONArray("list");
                            if (list3!=null){
                                for (int k = 0; k < list3.length(); k++) {
                                    // Area names are read as strings, in array order.
                                    cityItem.list.add(list3.optString(k));
                                }
                            }
                            cityList.add(data2.optString("name"));
                            provinceItem.list.add(cityItem);
                            // area is a new list filled with the city's area names, so
                            // options3Items does not share the CityItem's own list.
                            area.addAll(cityItem.list);
                            areaList.add(area);
                        }
                    }
                    // Example: a province with city A (areas x, y) and city B (area z) adds [A, B]
                    // to options2Items and [[x, y], [z]] to options3Items.
                    info.options2Items.add(cityList);
                    info.options3Items.add(areaList);
                    info.list.add(provinceItem);
                }
            }
            return info;
        }
        return null;
    }
    
    
    /**
     * Result of one address fetch; options2Items.get(i).get(j) is the name of city j in province
     * i, and options3Items.get(i).get(j) holds that city's areas.
     */
    public class Info{
        public List<ProvinceItem> list = new ArrayList<>();

        public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    }
}
