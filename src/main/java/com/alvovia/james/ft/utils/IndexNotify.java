/*
 * Holds a notice's code and content, and joins the contents of a list into one line with a run of
 * spaces after each, including the last.
 */
package com.alvovia.james.ft.utils;

import java.io.Serializable;
import java.util.List;

public class IndexNotify implements Serializable {
    public String code;
    public String content;

    public static String listToString(List<IndexNotify> listData) {
        StringBuilder builder = new StringBuilder();
        for (IndexNotify in : listData) {
            builder.append(in.content).append("          ");
        }
        return builder.toString();
    }
}
