/*
 * Reads the City table through MyDatabase.getCityDao() and builds a parent-to-children view of it.
 * On a SQLException the query methods return an empty list, and groupChildCities returns whatever
 * map it had built so far.
 */
package com.cn.xm.yunluhealth.dao;

import com.cn.xm.yunluhealth.entity.City;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityDao {

    private static CityDao instance = new CityDao();

    private CityDao() {

    }

    public static CityDao getInstance() {
        return instance;
    }


    /**
     * 获取根地址
     */
    public List<City> getRootCities() {
        List<City> city = new ArrayList<City>();
        try {
            // A parent_id of 0 marks a root entry; only those rows are returned.
            PreparedQuery<City> page = MyDatabase.getCityDao().queryBuilder()
                    .where().eq("parent_id", 0).prepare();
            city = MyDatabase.getCityDao().query(page);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return city;
    }
    /**
     * 获取全部的地址
     */
    public List<City> getAllCities() {
        List<City> city = new ArrayList<City>();
        try {
            PreparedQuery<City> page = MyDatabase.getCityDao().queryBuilder()
                    .prepare();
            city = MyDatabase.getCityDao().query(page);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return city;
    }
    /**
     * 根据 parent_id分组，以父地址名称为key
     */
    public HashMap<String, List<City>> groupChildCities(List<City> cities) {
        HashMap<String, List<City>> groupCities = new HashMap<String, List<City>>();
        try {
            PreparedQuery<City> page = MyDatabase.getCityDao().queryBuilder()
                    .prepare();
            // Loads the whole table once and matches it in memory against each parent, so the cost
            // grows with parents times rows.
            List<City> childCities = MyDatabase.getCityDao().query(page);
            for (int i = 0; i < cities.size(); i++) {
                List<City> subCities = new ArrayList<City>();
                for (int j = 0; j < childCities.size(); j++) {
                    // Matching uses equals between the parent's id and each row's parent_id. With
                    // parents [A id 1] and rows B(parent 1) and C(parent 2), the result is {"A":
                    // [copy of B]}.
                    if (cities.get(i).getId()
                            .equals(childCities.get(j).getParent_id())) {
                        // Each child is a new City holding only id, parent_id and name, so any
                        // other City fields are not carried over.
                        City subCity = new City();
                        subCity.setId(childCities.get(j).getId());
                        subCity.setParent_id(childCities.get(j).getParent_id());
                        subCity.setName(childCities.get(j).getName());
                        subCities.add(subCity);
                    }

                }
                // Keys are parent names. A parent with no children still gets an empty list, and
                // two parents with the same name leave only the later one's children.
                groupCities.put(cities.get(i).getName(), subCities);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return groupCities;
    }
}
