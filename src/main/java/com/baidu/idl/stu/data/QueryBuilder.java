/*
 * Joins a parameter map into key=value pairs separated by "&". Values are URL-encoded as UTF-8 and
 * keys are not, so {a: "x y"} gives "a=x+y". The order follows the map's iteration order.
 */
package com.baidu.idl.stu.data;

import com.baidu.idl.stu.util.StuLogger;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class QueryBuilder {
	
    public static String buildQueryString(Map<String, String> params) {
    	Iterator<String> iter = params.keySet().iterator();
        String queryString = "";
        try {
            while (iter.hasNext()) {
            	String key = iter.next();
                if (queryString.equals("")) {
                    queryString += (key + "=" + URLEncoder.encode(params.get(key), "UTF-8"));
                } else {
                    queryString += ("&" + key + "=" + URLEncoder.encode(params.get(key), "UTF-8"));
                }
            }
            StuLogger.debug("DataRequest", queryString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryString;
    }
}
