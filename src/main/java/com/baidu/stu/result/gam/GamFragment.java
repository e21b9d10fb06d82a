/*
 * Shows the face-matching result screen. It has the user's scaled photo, a description, boy and
 * girl filter buttons, and a paged list of dating entries. Switching gender either reuses cached
 * data for that gender or fetches it through FaceChangeCallback. Scrolling to the bottom fetches
 * more through FaceSearchClickListener and SearchCallback, which append to the per-gender lists.
 * updateFace is the single place that rebuilds the screen from searchController's current
 * face-friend data. It must run after onCreateView has found the views.
 */
package com.baidu.stu.result.gam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.idl.stu.SearchTarget;
import com.baidu.idl.stu.data.QueryManager;
import com.baidu.idl.stu.data.out.FaceFriendData;
import com.baidu.stu.R;
import com.baidu.stu.anim.BitmapUtil;
import com.baidu.stu.result.BaseResultFragment;
import com.baidu.stu.stat.StatReporter;
import com.baidu.stu.widget.FooDropDownListView;

import java.util.ArrayList;
import java.util.List;

public class GamFragment extends BaseResultFragment {
    private RelativeLayout faceContainer;
    private ImageView faceImage;
    private TextView faceDescription;
    private TextView faceTip;
    private ImageButton boyButton;
    private ImageButton girlButton;
    private RelativeLayout emptyView;

    FooDropDownListView friendList;
    RelativeLayout processBar;

    DatingListAdapter adapter;
    /**
     * Taken from ResultHolder.selectedTarget. Both callbacks read and write its face-friend data.
     */
    SearchTarget searchController;
    FaceFriendData currentFace;

    /**
     * Chooses the options menu in getMenuResId: the share variant while a valid face is shown.
     */
    private boolean hasFace = true;
    /**
     * Set by updateFace and read by SearchCallback to decide which list receives a new page.
     */
    boolean showingBoy = true;
    /**
     * Cached results per gender, so switching back to a gender already seen needs no network call.
     */
    private FaceFriendData boyFace;
    private FaceFriendData girlFace;
    /**
     * Created once per gender from the first response. Later pages are appended, so switching
     * gender back keeps all loaded entries.
     */
    List<FaceFriendData.DatingData> boyDatingList;
    List<FaceFriendData.DatingData> girlDatingList;

    final View.OnClickListener datingClickListener = new DatingItemClickListener(this);
    private final View.OnClickListener loadMoreListener = new FaceSearchClickListener(this);

    @Override
    protected int getMenuResId() {
        return this.hasFace ? R.menu.camera_gallery_share : R.menu.camera_gallery;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gam, container, false);

        this.faceImage = (ImageView) rootView.findViewById(R.id.iv_face);
        this.faceContainer = (RelativeLayout) rootView.findViewById(R.id.rl_face_container);
        this.faceDescription = (TextView) rootView.findViewById(R.id.tv_face_description);
        this.faceTip = (TextView) rootView.findViewById(R.id.tv_face_tip);
        this.boyButton = (ImageButton) rootView.findViewById(R.id.ib_friend_boy);
        this.girlButton = (ImageButton) rootView.findViewById(R.id.ib_friend_girl);
        this.friendList = (FooDropDownListView) rootView.findViewById(R.id.lv_friend_content);
        this.processBar = (RelativeLayout) rootView.findViewById(R.id.rl_process_bar);
        this.emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_gam_empty);
        this.searchController = ResultHolder.selectedTarget;

        // The fragment is the click listener for these three views. onClick tells them apart by
        // identity.
        this.faceContainer.setOnClickListener(this);
        this.boyButton.setOnClickListener(this);
        this.girlButton.setOnClickListener(this);

        // The list calls this listener when scrolled to the bottom to load another page.
        this.friendList.setOnBottomListener(this.loadMoreListener);
        this.friendList.setFooterDefaultText("");

        updateFace();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets pn on whichever face-friend data is current when the fragment pauses.
        this.searchController.outData.allData.data.faceFriend.extra.pn = 0;
    }

    @Override
    public void onStop() {
        // Keeps the largest total of boy plus girl entries ever shown under key 3. With 10 stored
        // and 6 + 8 now, it becomes 14. With 12 stored and 10 now, it stays 12. A missing entry is
        // simply set.
        if (StatReporter.resultShownCounts != null) {
            Integer lastItemCount = StatReporter.resultShownCounts.get(3);
            int boyItemCount = 0;
            int girlItemCount = 0;
            if (this.boyDatingList != null) {
                boyItemCount = this.boyDatingList.size();
            }
            if (this.girlDatingList != null) {
                girlItemCount = this.girlDatingList.size();
            }
            if (lastItemCount == null) {
                StatReporter.resultShownCounts.put(3,
                        boyItemCount + girlItemCount);
            }
            if ((lastItemCount != null)
                    && ((boyItemCount + girlItemCount) > lastItemCount)) {
                StatReporter.resultShownCounts.put(3,
                        boyItemCount + girlItemCount);
            }
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v == this.faceContainer) {
            // Tapping the face area passes the detected face region to applyRect.
            applyRect(ResultHolder.faceRegion);
        } else if ((v == this.boyButton) || (v == this.girlButton)) {
            StatReporter.logFaceImageFilterClick(getActivity());
            // Only the network branch below uses this callback.
            FaceChangeCallback cb = new FaceChangeCallback(this);
            // A cached face for the tapped gender is shown at once without a request.
            if ((v == this.boyButton) && (this.boyFace != null)) {
                this.searchController.outData.allData.data.faceFriend = this.boyFace;
                updateFace();
            } else if ((v == this.girlButton) && (this.girlFace != null)) {
                this.searchController.outData.allData.data.faceFriend = this.girlFace;
                updateFace();
            } else {
                QueryManager.getInstance(this.getActivity().getApplicationContext()).fetchFaceFriends(
                        this.searchController, (v == this.boyButton) ? 1 : 0, false, cb);
                // FaceChangeCallback hides this again when the response arrives.
                this.processBar.setVisibility(RelativeLayout.VISIBLE);
            }
        }
    }

    /**
     * First clears every widget to a neutral state, with both buttons unselected and enabled. It
     * then caches the current data under its gender and rebuilds the screen for that gender, or
     * shows the empty view.
     */
    final void updateFace() {
        this.faceImage.setImageBitmap(null);
        this.faceDescription.setText(null);
        this.faceTip.setText(null);
        this.boyButton.setImageResource(R.drawable.gam_friend_boy_unselect);
        this.boyButton.setEnabled(true);
        this.girlButton.setImageResource(R.drawable.gam_friend_girl_unselect);
        this.girlButton.setEnabled(true);
        this.processBar.setVisibility(RelativeLayout.INVISIBLE);
        this.emptyView.setVisibility(RelativeLayout.INVISIBLE);

        // The stored data decides the gender, not which button was pressed. A result with gender 1
        // always lands in boyFace.
        if (this.searchController.outData.getFaceFriendData().getFriendGender() == 1) {
            this.showingBoy = true;
            this.boyFace = this.searchController.outData.getFaceFriendData();
        } else {
            this.showingBoy = false;
            this.girlFace = this.searchController.outData.getFaceFriendData();
        }

        this.currentFace = this.showingBoy ? this.boyFace : this.girlFace;
        this.hasFace = true;
        // Asks the activity to rebuild its menu, which calls getMenuResId again.
        getActivity().invalidateOptionsMenu();

        if ((this.currentFace != null) && this.currentFace.isValid()) {
            // The shared source photo is scaled to the face image's dimension resources each time.
            this.faceImage.setImageBitmap(BitmapUtil.scaleBitmap(ResultHolder.pictureBitmap,
                    getResources().getDimensionPixelSize(R.dimen.gam_iv_face_width), getResources()
                            .getDimensionPixelSize(R.dimen.gam_iv_face_height), true, true));
            this.faceDescription.setText(this.currentFace.getFaceDescription());

            if (this.currentFace.getFriendGender() == 1) {
                if (this.boyDatingList == null) {
                    this.boyDatingList = new ArrayList<FaceFriendData.DatingData>();
                    this.boyDatingList.addAll(this.currentFace.getDatingDataList());
                }
                // A fresh adapter wraps the accumulated per-gender list. That list is only the
                // initial content, because the adapter copies the entries into its own rows.
                this.adapter = new DatingListAdapter(this, this.boyDatingList);
                this.faceTip.setText(getResources().getText(R.string.gam_face_tip_boy));
                this.boyButton.setImageResource(R.drawable.gam_friend_boy_select);
                // Disabling the active gender's button stops a tap that would only reload what is
                // already shown.
                this.boyButton.setEnabled(false);
            } else {
                if (this.girlDatingList == null) {
                    this.girlDatingList = new ArrayList<FaceFriendData.DatingData>();
                    this.girlDatingList.addAll(this.currentFace.getDatingDataList());
                }
                this.adapter = new DatingListAdapter(this, this.girlDatingList);
                this.faceTip.setText(getResources().getText(R.string.gam_face_tip_girl));
                this.girlButton.setImageResource(R.drawable.gam_friend_girl_select);
                this.girlButton.setEnabled(false);
            }
            // Re-enables bottom loading, which SearchCallback may have turned off for the other
            // gender or after an error.
            this.friendList.setHasMore(true);
            this.friendList.setAdapter(this.adapter);
        } else {
            // No valid face: hasFace false switches getMenuResId to the menu without share.
            this.hasFace = false;
            this.emptyView.setVisibility(RelativeLayout.VISIBLE);
        }
    }
}
