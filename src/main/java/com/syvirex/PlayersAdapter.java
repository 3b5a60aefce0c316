/*
 * Binds a list of Player items to grid cards, loading each thumbnail with Glide and showing a
 * check mark on solved entries. Tapping a thumbnail replaces the fragment in R.id.frame. A solved
 * entry opens AnswerSolvedRewardFragment, filled with the question row and hints read through
 * DatabaseAccess. An unsolved entry opens QuestionFragment with only the level and question
 * number. The hosting FragmentActivity supplies the Glide context, the database context and the
 * fragment manager. selectedLevel, fixed at construction, turns a list position into a question
 * number.
 */
package com.syvirex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.PlayerViewHolder> {

    /**
     * Must be a FragmentActivity, not just any Context, because the click handler needs its
     * support fragment manager to swap screens.
     */
    private FragmentActivity context;
    private List<Player> players;
    /**
     * Zero-based level index, multiplied by twelve when a list position is turned into a question
     * number.
     */
    private int selectedLevel;

    /**
     * Caches the thumbnail and check-mark views once per inflated card, so binding a recycled card
     * does not search the layout again.
     */
    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        public TextView playerName;
        public ImageView thumbnail;
        public ImageView checkMark;

        public PlayerViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            checkMark = (ImageView) view.findViewById(R.id.checkmark);
        }
    }

    public PlayersAdapter(FragmentActivity context, List<Player> players, int selectedLevel) {
        this.context = context;
        this.players = players;
        this.selectedLevel = selectedLevel;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.player_card, parent, false);

        return new PlayerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, final int position) {
        // position is final so the click listener created below can capture it.
        final Player player = players.get(position);
        Glide.with(context)
                .load(player.getThumbnail())
                .into(holder.thumbnail);
        // Both branches set visibility because a recycled holder keeps the previous item's state,
        // so without the else a reused card could show a stale check mark.
        if(player.isSolved()) {
            holder.checkMark.setVisibility(View.VISIBLE);
        }
        else holder.checkMark.setVisibility(View.GONE);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            // Questions are numbered from 1, twelve per level
            int question = position + 1 + selectedLevel *12 ;
            // For example, position 4 in level 2 gives 4 + 1 + 24 = 29, passed on as the string
            // "29".
            String questionNumber = String.valueOf(question);
            @Override
            public void onClick(View v) {
                if(player.isSolved()) {
                    // The solved path needs the question row and at least two hints, since
                    // hintList.get(0) and get(1) throw IndexOutOfBoundsException on a shorter
                    // list.
                    DatabaseAccess db = DatabaseAccess.getInstance(context);
                    db.open();
                    QuestionInfo questionInfo = db.getQuestion(questionNumber);
                    List<Hint> hintList = db.getHintsForQuestion(questionInfo.getQuestionId());
                    int answerImageId = Util.INSTANCE.getDrawableIdForImage(questionInfo.getAnswerImage());
                    FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                    Bundle arguments = new Bundle();
                    arguments.putInt("selectedLevel", selectedLevel);
                    arguments.putInt("answerImageId", answerImageId);
                    // imageList holds comma-separated image names, and only the first is turned
                    // into a drawable id.
                    String[] imagePieces = questionInfo.getImageList().split(",");
                    arguments.putInt("questionImage1Id", Util.INSTANCE.getDrawableIdForImage(imagePieces[0]));
                    arguments.putString("hint1", hintList.get(0).getDescription());
                    arguments.putString("hint2", hintList.get(1).getDescription());
                    arguments.putInt("iqIncrease", 3);
                    arguments.putString("answerName", questionInfo.getAnswer());
                    arguments.putString("description", questionInfo.getAnswerDescription());
                    arguments.putString("questionNumber", questionInfo.getQuestionId());
                    arguments.putString("symbol", questionInfo.getSymbol());
                    AnswerSolvedRewardFragment answerSolvedRewardFragment = new AnswerSolvedRewardFragment();
                    fragmentTransaction.replace(R.id.frame, answerSolvedRewardFragment, "AnswerSolvedRewardFragment");
                    // Setting arguments after replace is still in time, because the fragment is
                    // only attached when the transaction runs.
                    answerSolvedRewardFragment.setArguments(arguments);
                    // commitAllowingStateLoss lets the tap navigate even after the activity has
                    // saved its state, at the cost that the change may be lost if that state is
                    // restored.
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    Bundle arguments = new Bundle();
                    arguments.putInt("selectedLevel", selectedLevel);
                    arguments.putString("questionNumber", questionNumber);
                    context.setTitle("QuestionFragment");
                    QuestionFragment questionFragment = new QuestionFragment();
                    FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame, questionFragment, "QuestionFragment");
                    questionFragment.setArguments(arguments);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list itself rather than a copy, so this follows that
        // list's current size.
        return players.size();
    }
}
