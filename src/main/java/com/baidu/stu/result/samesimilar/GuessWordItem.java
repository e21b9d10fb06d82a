/*
 * Fills the guess-word header of the similar-results list. The adapter inflates the layout this
 * item names and calls bindView, which shows the scaled query crop as a clickable thumbnail. It
 * then writes the selected target's guessed words into a fixed set of text views. Views with no
 * matching word are hidden but keep their space, and a show event is logged only when at least one
 * word exists.
 */
package com.baidu.stu.result.samesimilar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.ResultHolder;
import com.baidu.stu.R;
import com.baidu.stu.anim.BitmapUtil;
import com.baidu.stu.stat.StatReporter;

import java.util.List;

class GuessWordItem implements ResultItem {
    final SimilarResultFragment owner;

    GuessWordItem(SimilarResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_samesimilar_guessword;
    }

    @Override
    public void bindView(View view, int index, ResultAdapter adapter) {
        ImageView thumb = owner.findView(view, R.id.iv_thumb);
        RelativeLayout thumbContainer = owner.findView(view, R.id.rl_thumb_container);
        // The shared query crop is scaled to the width and height read from dimension resources
        // before it is shown in the thumbnail.
        thumb.setImageBitmap(BitmapUtil.scaleBitmap(
                ResultHolder.queryCrop,
                owner.getResources().getDimensionPixelSize(R.dimen.gam_iv_face_width),
                owner.getResources().getDimensionPixelSize(R.dimen.gam_iv_face_height),
                true,
                true));
        thumbContainer.setOnClickListener(new GuessThumbClickListener(this));

        List<String> guessWords = ResultHolder.selectedTarget.outData.getGuessWords();
        // When the list is null, the loop is skipped and the word views keep whatever state the
        // inflated layout gave them.
        if (guessWords != null) {
            // The loop runs over the fixed id list rather than the words, so the id count caps the
            // words shown: with three ids and five words the last two are dropped, and with two
            // words the third view becomes INVISIBLE.
            for (int i = 0; i < SimilarResultFragment.guessWordIds.length; i++) {
                if (i < guessWords.size()) {
                    TextView tv = owner.findView(view, SimilarResultFragment.guessWordIds[i]);
                    tv.setText(guessWords.get(i));
                    // Every word view shares the fragment's word search listener, so the tapped
                    // view itself is what tells the words apart.
                    tv.setOnClickListener(owner.wordSearchListener);
                    tv.setVisibility(View.VISIBLE);
                }
                else {
                    owner.findView(view, SimilarResultFragment.guessWordIds[i]).setVisibility(View.INVISIBLE);
                }
            }
        }

        // An empty list hides every word view but, like null, logs nothing.
        boolean nullOrEmpty = guessWords == null || guessWords.size() == 0;
        if (!nullOrEmpty) {
            StatReporter.logGuessWordShowCount(owner.getContext());
        }
    }
}
