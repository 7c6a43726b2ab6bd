/*
 * Typed save/read pairs over string keys in a named AppPreferences store, each pair calling the
 * library's put/get for one key. Reads fall back to defaults when a key was never saved: an empty
 * string for strings, false for booleans and 1 for loginType. Each save and read of a pair must
 * use the same key, so renaming a key in only one of them makes the read return its default. The
 * keys are not always the method names, for example saveIsSetTag and readTag both use "tag".
 */
package com.tt.ttrider;

import com.zcx.helper.app.AppPreferences;

public class BasePreferences extends AppPreferences

{
    /**
     * The name selects the underlying store. BaseApplication creates one with "qs", and other
     * names would keep separate data.
     */
    public BasePreferences(String name) {
        super(name);
    }


    public void  saveIsGuide(boolean isGuide){putBoolean("isGuide",isGuide);}
    public boolean  readIsGuide(){return getBoolean("isGuide",false);}


    public void  saveUID(String UID){putString("UID",UID);}
    public String  readUID(){return getString("UID","");}

    public void  saveAgencyId(String AgencyId){putString("AgencyId",AgencyId);}
    public String  readAgencyId(){return getString("AgencyId","");}

    public void  savePwd(String pwd){putString("pwd",pwd);}
    public String  readPwd(){return getString("pwd","");}

    public void  saveUserName(String username){putString("username",username);}
    public void  saveMobile(String mobile){putString("mobile",mobile);}
    public String  readMobile(){return getString("mobile","");}
    public String  readUserName(){return getString("username","");}

    public void  saveProvince(String province){putString("province",province);}
    public String  readProvince(){return getString("province","");}

    public void  saveCity(String City){putString("City",City);}
    public String  readCity(){return getString("City","");}

    public void  saveArea(String area){putString("area",area);}
    public String  readArea(){return getString("area","");}

    public void  saveStreet(String street){putString("street",street);}
    public String  readStreet(){return getString("street","");}

    public void  saveAddress(String address){putString("address",address);}
    public String  readAddress(){return getString("address","");}

    /**
     * Stores its argument under "PayPwd", which only readPayPwd reads back.
     */
    public void  savePayPwd(String address){putString("PayPwd",address);}
    public String  readPayPwd(){return getString("PayPwd","");}

    /**
     * Writes the "tag" key that readTag reads.
     */
    public void saveIsSetTag(boolean tag){putBoolean("tag",tag);}
    public boolean readTag(){return getBoolean("tag",false);}

    public void saveloginType(int loginType){putInt("loginType",loginType);}
    /**
     * Returns 1 when no login type has been saved.
     */
    public int readloginType(){return getInt("loginType",1);}

    public void saveG(boolean G){putBoolean("G",G);}
    public boolean readG(){return getBoolean("G",false);}

    public void saveIsAgr(boolean IsAgr){putBoolean("IsAgr",IsAgr);}
    public boolean readIsAgr(){return getBoolean("IsAgr",false);}

    public void  saveLat(String Lat){putString("Lat",Lat);}
    public String  readLat(){return getString("Lat","");}

    public void  saveLng(String Lng){putString("Lng",Lng);}
    public String  readLng(){return getString("Lng","");}

}
