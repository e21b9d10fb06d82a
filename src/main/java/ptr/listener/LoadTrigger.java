package ptr.listener;

/**
 * What a tap on one of the list's ends starts: the header refreshes, the footer loads the next
 * page.
 */
class LoadTrigger {
    final DropDownListView listView;
    final boolean bottom;

    LoadTrigger(DropDownListView listView, boolean bottom) {
        this.listView = listView;
        this.bottom = bottom;
    }

    void load() {
        if (bottom) {
            listView.onBottom();
        } else {
            listView.onDropDown();
        }
    }
}
