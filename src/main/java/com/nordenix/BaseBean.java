package com.nordenix;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A bean read from the box's JSON. Text that is not JSON reads as an empty object or array, so
 * every member then takes its opt default.
 */
public abstract class BaseBean {

    public abstract void parseJson(String result);

    public JSONObject getJsonObject(String result) {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public JSONArray getJsonArray(String result) {
        try {
            return new JSONArray(result);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * One bean of the given class per element, each parsed from the element's text.
     */
    public List<? extends BaseBean> getBaseDataList(JSONArray array, Class<? extends BaseBean> beanClass) {
        List<BaseBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                BaseBean bean = beanClass.getDeclaredConstructor().newInstance();
                bean.parseJson(array.optString(i));
                list.add(bean);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(beanClass + " has no public no-argument constructor", e);
            }
        }
        return list;
    }
}
