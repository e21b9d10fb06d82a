/*
 * Face-friend response that combines face-character results, dating matches and keywords under
 * data, with paging in extra. The list getters return null rather than an empty list when any
 * level is missing. getFriendGender, getFaceDescription and isValid build on those getters. Gender
 * comes from the first dating match. The description uses the first keyword if it is non-empty,
 * and otherwise maps the first character entry's gender to a fixed label. isValid needs errno 0
 * and at least one dating match.
 */
package com.baidu.idl.stu.data.out;

import java.util.List;

public class FaceFriendData extends ResponseJsonData {
    /**
     * These are the gender codes that getFriendGender returns and getFaceDescription matches. They
     * differ from CategoryNode's codes in ProductData, where female is 2.
     */
    public static final int GENDER_FEMALE = 0; // 女性
    public static final int GENDER_MALE = 1; // 男性
    public static final int GENDER_NONE = 2; // 没有
    public FaceFriendInfo data;
    public PageInfo extra;

    /**
     * Returns null when data, facecharacterResult or its list is missing, and returns an empty
     * list as it is.
     */
    public List<CharacterData> getCharacterDataList() {
        if (data != null && data.facecharacterResult != null
                && data.facecharacterResult.facecharacterdata != null) {
            return data.facecharacterResult.facecharacterdata;
        } else {
            return null;
        }
    }

    public List<DatingData> getDatingDataList() {
        if (data != null && data.datingResult != null && data.datingResult.datingdata != null) {
            return data.datingResult.datingdata;
        } else {
            return null;
        }
    }

    // 取第一个交友结果的性别
    public int getFriendGender() {
        int gender = GENDER_NONE;
        List<FaceFriendData.DatingData> faceFirendList = getDatingDataList();
        // Only an absent or empty list gives GENDER_NONE. Any first-match ori_gender other than
        // exactly "female", including null or "male", gives GENDER_MALE.
        if (faceFirendList != null && faceFirendList.size() != 0) {
            if ("female".equals(faceFirendList.get(0).ori_gender)) {
                gender = GENDER_FEMALE;
            } else {
                gender = GENDER_MALE;
            }
        }

        return gender;
    }

    public List<Keyword> getKeywordList() {
        if (data == null || data.keywords == null) {
            return null;
        } else {
            return data.keywords;
        }
    }

    public String getFaceDescription() {
        List<Keyword> keywordList = getKeywordList();
        // A keyword is used only if the first entry is non-null and non-empty, and later keywords
        // are never consulted.
        if (keywordList != null && keywordList.size() > 0) {
            Keyword keyword = keywordList.get(0);
            if (keyword != null && keyword.keyword != null && !"".equals(keyword.keyword)) {
                return keyword.keyword;
            }
        }

        // This default label is kept when there is neither a usable keyword nor any character
        // entry.
        String description = "大众脸";
        List<CharacterData> characterDataList = getCharacterDataList();
        if (characterDataList != null && characterDataList.size() != 0) {
            CharacterData characterData = characterDataList.get(0);
            int gender;
            try {
                // gender is text, so a null entry or a null or non-numeric value throws and falls
                // back to GENDER_NONE. For example, "1" gives 帅哥一枚, "0" gives 美女一枚, and "2" or "x"
                // keeps 大众脸.
                gender = Integer.valueOf(characterData.gender);
            } catch (Exception e) {
                gender = GENDER_NONE;
            }
            switch (gender) {
                case GENDER_FEMALE:
                    description = "美女一枚";
                    break;
                case GENDER_MALE:
                    description = "帅哥一枚";
                    break;
                default:
                    description = "大众脸";
                    break;
            }
        }

        return description;
    }

    /**
     * The character and keyword parts play no role here; only errno and a non-empty dating list
     * decide the result.
     */
    public boolean isValid() {
        List<FaceFriendData.DatingData> dataList = getDatingDataList();
        return errno == 0 && data != null && dataList != null && dataList.size() != 0;
    }

    public static class FaceFriendInfo {
        public Character facecharacterResult;
        public Friend datingResult;
        public List<Keyword> keywords;
    }

    /**
     * Face-character block; within this class only facecharacterdata is read.
     */
    public static class Character {
        public String querysign;
        public int errnum;
        public String errmsg;
        public String imgUrl;
        public String imagemaskurl;
        public String imagemaskquerysign;
        public int faceNum;
        public List<CharacterData> facecharacterdata;
        public int crowdsourcingStatus;
        public int imgWidth;
        public int imgHeight;
        public int LocateInExprerimentSample;
    }

    /**
     * All fields are kept as text, so gender must be parsed before it is compared.
     */
    public static class CharacterData {
        public String gender;
        public String genderprob;
        public String age;
        public String race;
        public String raceprob;
        public String beauty;
        public String expression;
        public String expressionprob;
    }

    /**
     * Dating block; within this class only datingdata is read.
     */
    public static class Friend {
        public String querysign;
        public int errnum;
        public String errmsg;
        public String imgUrl;
        public String imagemaskurl;
        public String imagemaskquerysign;
        public int faceNum;
        public List<DatingData> datingdata;
        public int listNum;
        public int crowdsourcingStatus;
        public int imgWidth;
        public int imgHeight;
        public int LocateInExprerimentSample;
    }

    /**
     * Within this class only ori_gender is read, and it is compared with "female".
     */
    public static class DatingData {
        public String userId;
        public String userName;
        public String ori_gender;
        public String ori_age;
        public String face_gender;
        public String face_age;
        public float score;
        public float beauty;
        public int expression;
        public float expression_prob;
        public int race;
        public float race_prob;
        public int pic_width;
        public int pic_height;
        public String thumbnail_url;
        public String objUrl;
        public String pcUrl;
        public String mobileUrl;
        public String location;
        public String data_source;
        public String extend1;
        public String extend2;
    }

    /**
     * Only keyword is read, and score is kept as text.
     */
    public static class Keyword {
        public String keyword;
        public String score;
    }

}
