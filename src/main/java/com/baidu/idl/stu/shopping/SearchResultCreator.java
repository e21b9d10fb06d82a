/*
 * Restores a SearchResult from a parcel. It reads a typed list of ShoppingItems, then a string
 * list, then scalar fields in a fixed order that the writing side has to match exactly.
 */
package com.baidu.idl.stu.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.idl.stu.SearchType;

import java.util.ArrayList;
import java.util.List;

class SearchResultCreator implements Parcelable.Creator<SearchResult> {

    public SearchResultCreator() {
    }

    public SearchResult createFromParcel(Parcel source) {
        SearchResult result = new SearchResult();
        List<ShoppingItem> items = new ArrayList<ShoppingItem>();
        source.readTypedList(items, ShoppingItem.CREATOR);
        result.items = items;
        result.texts = new ArrayList<String>();
        source.readStringList(result.texts);
        result.text1 = source.readString();
        result.intValue1 = source.readInt();
        result.intValue2 = source.readInt();
        result.text2 = source.readString();
        result.text3 = source.readString();
        result.text4 = source.readString();
        result.intValue3 = source.readInt();
        // searchType travels as its ordinal. For example, 0 gives the first declared SearchType,
        // and an out-of-range number throws ArrayIndexOutOfBoundsException. Reordering the
        // constants changes which one a given number picks.
        result.searchType = SearchType.values()[source.readInt()];
        return result;
    }

    public SearchResult[] newArray(int size) {
        return new SearchResult[size];
    }

}
