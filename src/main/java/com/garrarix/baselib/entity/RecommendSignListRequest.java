/*
 * Builds a request whose filter bean holds location, city, a distance range, and level and
 * business-type lists. An instance initializer fixes the inherited methods value to "get".
 */
package com.garrarix.baselib.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class RecommendSignListRequest extends BaseRequest {

    public RecommendSignListRequestBean filter = new RecommendSignListRequestBean();

    {
        // Runs before any constructor body, so each new request carries "get" whichever
        // constructor builds it.
        methods = "get";
    }

    @Override
    public Map<String, String> toMap() {
        return super.toMap();
    }

    public static class RecommendSignListRequestBean {
        public String latitude;

        public String longitude;

        public String base_city;

        public int distance_min;
        public int distance_max;

        public List<String> level;
        public List<String> business_type;

        @Override
        public String toString() {
            // Returns the bean's fields as fastjson JSON text, so string concatenation shows the
            // filter values rather than an object identity.
            return JSON.toJSONString(this);
        }
    }


}
