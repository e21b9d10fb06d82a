/*
 * Joins strings by putting the separator before each part and then cutting off the leading one; a
 * null or empty array gives an empty string.
 */
package com.baidu.idl.stu.data;

public class JoinUtils {
    public static String joinWith(String[] array, String separator) {
        if (array != null && array.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (String part : array) {
                builder.append(separator).append(part);
            }
            return builder.toString().substring(separator.length());
        }
        return "";
    }
}
