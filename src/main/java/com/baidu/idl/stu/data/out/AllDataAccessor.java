/*
 * Wraps an AllData response and reads its nested result groups so that callers need no chain of
 * null checks. Each getter walks allData, then allData.data, then the requested field, and returns
 * null as soon as any step is missing. Callers must therefore still handle null from every getter.
 * Because the wrapped response is a public field, it can be set or replaced at any time, and later
 * calls read whatever it holds then.
 */
package com.baidu.idl.stu.data.out;

import java.util.List;

public class AllDataAccessor {
    public AllData allData;

    /**
     * Returns null both when the query sign is absent and when any outer level is null, so the two
     * cases cannot be told apart.
     */
    public String getQuerySign() {
        if (allData != null && allData.data != null && allData.data.querySign != null) {
            return allData.data.querySign;
        }
        return null;
    }

    public SameData getSameData() {
        if (allData != null && allData.data != null && allData.data.same != null) {
            return allData.data.same;
        }
        return null;
    }

    public SimilarData getSimilarData() {
        if (allData != null && allData.data != null && allData.data.similar != null) {
            return allData.data.similar;
        }
        return null;
    }

    public FaceFriendData getFaceFriendData() {
        if (allData != null && allData.data != null && allData.data.faceFriend != null) {
            return allData.data.faceFriend;
        }
        return null;
    }

    public ProductData getClothData() {
        if (allData != null && allData.data != null && allData.data.cloth != null) {
            return allData.data.cloth;
        }
        return null;
    }

    public ProductData getBagData() {
        if (allData != null && allData.data != null && allData.data.bag != null) {
            return allData.data.bag;
        }
        return null;
    }

    public List<String> getGuessWords() {
        if (allData != null && allData.data != null && allData.data.guessWords != null) {
            return allData.data.guessWords;
        }
        return null;
    }

}
