/*
 * Response holder whose data groups one query's results: a query sign, face, same, similar,
 * face-friend, cloth and bag results, and guessed words.
 */
package com.baidu.idl.stu.data.out;

import java.util.List;

public class AllData extends ResponseJsonData {
    public AllDataInfo data;

    public static class AllDataInfo {
        public String querySign;
        public FaceData face;
        public SameData same;
        public SimilarData similar;
        public FaceFriendData faceFriend;
        public ProductData cloth;
        public ProductData bag;
        public List<String> guessWords;
    }
}
