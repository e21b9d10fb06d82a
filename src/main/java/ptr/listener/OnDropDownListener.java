package ptr.listener;

/**
 * Told when the user pulls the list's header down far enough and lets go (or taps the header):
 * the list shows its loading header until {@link DropDownListView#onDropDownComplete()}.
 */
public interface OnDropDownListener {

    void onDropDown();
}
