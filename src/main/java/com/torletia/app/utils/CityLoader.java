/*
 * Parses the bundled raw resource R.raw.city, a JSON array, into a list of Area objects with Gson.
 * The resource is first read line by line into one string, with a newline after each line.
 */
package com.torletia.app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torletia.app.model.Area;
import com.torletia.app.widget.UserInfoLayout;
import com.torletia.starET.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CityLoader {


    public static ArrayList<Area> loadCities(UserInfoLayout userInfoPage) {
        try {
            ArrayList<Area> area = new ArrayList<Area>();
            InputStream instream = null;
            instream = userInfoPage.getResources().openRawResource(R.raw.city);
            BufferedReader br = new BufferedReader(new InputStreamReader(instream));
            String line = br.readLine();
            StringBuffer boby = new StringBuffer();
            while (line != null) {
                boby.append(line);
                boby.append("\n");
                line = br.readLine();
            }
            br.close();
            instream.close();
            String result = boby.toString();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the generic element type, so Gson builds
            // Area objects rather than untyped maps.
            area = (ArrayList<Area>) gson.fromJson(result, new TypeToken<ArrayList<Area>>() {
            }.getType());
            return area;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any read or parse failure prints its stack trace and comes here, returning an empty
        // list.
        return new ArrayList<Area>();
    }


}
