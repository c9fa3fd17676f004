/*
 * Shows the comment thread of one issue, passed in as a JSON extra, and lets the user add comments
 * to it. onCreate parses the issue and prepares the list, or finishes the screen if parsing fails.
 * onStart builds a live Firebase adapter over the last 50 comments, and onStop cleans it up, so
 * the listener exists only while the screen is visible. Sending writes to the same comments
 * reference the adapter queries, so a new comment appears in the list through the adapter rather
 * than being inserted locally.
 */
package com.selvelin.controlplagas.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.firebase.FBAnalyticsHelper;
import com.selvelin.controlplagas.data.models.Comment;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.DateHelper;
import com.selvelin.controlplagas.utils.common.SearchDataHelper;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CommentsTicketsActivity extends BaseActivity {
    @BindView(R.id.rl_input)
    public RelativeLayout rlInput;
    @BindView(R.id.lic_comment)
    public LabelInputCounterView licComment;
    @BindView(R.id.rv_comments)
    public RecyclerView rvComments;
    @BindView(R.id.btn_send)
    public View btnSend;
    private LinearLayoutManager mManager;

    /**
     * Recreated on every onStart and cleaned up on every onStop; it is null until the first
     * onStart.
     */
    private FirebaseRecyclerAdapter<Comment, CommentsTicketsActivity.CommentHolder> mRecyclerViewAdapter;

    /**
     * Set only in initializeData; it is never null once onCreate has returned without finishing.
     */
    private Issue issue;

    /**
     * Looks up each child view by id inside the row on every setter call instead of caching the
     * views.
     */
    public static class CommentHolder extends RecyclerView.ViewHolder {
        View mView;

        public CommentHolder(View v) {
            super(v);
            mView = v;
        }

        /**
         * Own comments put both the comment text and the name at the end edge; other users'
         * comments put both at the start edge.
         */
        public void setIsSender(Boolean isSender) {
            final TextView field = (TextView) mView.findViewById(R.id.tv_comment);
            field.setGravity(isSender ? Gravity.END : Gravity.START);

            final TextView nameField = (TextView) mView.findViewById(R.id.tv_name);
            nameField.setGravity(!isSender ? Gravity.START : Gravity.END);
        }

        public void setName(String name) {
            final TextView field = (TextView) mView.findViewById(R.id.tv_name);
            field.setText(name);
        }

        public void setText(String text) {
            final TextView field = (TextView) mView.findViewById(R.id.tv_comment);
            field.setText(text);
        }

        /**
         * Expects milliseconds, while comments store seconds, so the adapter multiplies by 1000
         * before calling this.
         */
        public void setDate(long date) {
            final TextView field = (TextView) mView.findViewById(R.id.tv_date);
            field.setText(DateHelper.getDateAndTime(date));
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_comments_tickets;
    }

    @Override
    protected void removeFirebaseObserver() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initializeToolbar();
        this.initializeData();
    }

    private void initializeToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeData() {
        final Bundle dataBundle = this.getIntent().getExtras();
        // A missing extras bundle throws inside the try, and a bad JSON value throws too; either
        // way issue ends up null.
        try {
            this.issue = new Gson().fromJson(dataBundle.getString("issues"), Issue.class);
        } catch (Exception | Error ex) {
            this.issue = null;
        }
        if (this.issue == null) {
            // Finishing in onCreate makes Android skip onStart, so attachRecyclerViewAdapter never
            // runs with a null issue.
            finish();
            return;
        }

        // Closed issues hide the whole input row, which leaves the thread read-only.
        if(this.issue.stateCode.equals("CLO")){
            rlInput.setVisibility(View.GONE);
        }

        mManager = new LinearLayoutManager(this);
        // Not reversed, so the oldest of the loaded comments is at the top and the newest at the
        // bottom.
        mManager.setReverseLayout(false);
        rvComments.setHasFixedSize(false);
        rvComments.setLayoutManager(mManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.attachRecyclerViewAdapter();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter is null if onStart never ran, for example when onCreate finished early.
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.cleanup();
        }
    }

    @OnClick(R.id.btn_send)
    public void onClickSend() {
        // Empty input only shows the required-field error and writes nothing.
        if (StringHelper.isNullOrEmpty(licComment.getInputText()))
            licComment.getEditText().setError(getString(R.string.campo_obligatorio));
        else {
            DatabaseReference firComm = ASFirebase.getPlantsIssuesComments(getUserMe(), this.issue.issueId);
            final Comment comment = new Comment();
            // The push key is generated on the client without writing, and it serves both as the
            // comment's id and as its child key.
            comment.commentId = firComm.push().getKey();
            comment.userId = getUid();
            comment.comment = licComment.getInputText();
            // Stored in seconds since the epoch; for example 1700000000123 ms becomes 1700000000.
            comment.commentDate = System.currentTimeMillis() / 1000;

            Map<String, Object> updatedComment = new HashMap<>();
            // Jackson turns the Comment's fields into a map, so the single-entry update writes the
            // whole comment under firComm/commentId.
            Map<String, Object> commentValues = new ObjectMapper().convertValue(comment, Map.class);
            updatedComment.put(comment.commentId, commentValues);
            // The write is not awaited, so the input below is cleared whether or not the write
            // succeeds.
            firComm.updateChildren(updatedComment);

            FBAnalyticsHelper.addEvent(this, "COMENTA");
            licComment.setInputText("");
        }
    }

    private void attachRecyclerViewAdapter() {
        // Only the last 50 comments by the reference's default order are listened to; older ones
        // are never shown.
        final Query chatesQuery = ASFirebase.getPlantsIssuesComments(getUserMe(), this.issue.issueId).limitToLast(50);
        mRecyclerViewAdapter = new FirebaseRecyclerAdapter<Comment, CommentsTicketsActivity.CommentHolder>(Comment.class, R.layout.item_comment, CommentsTicketsActivity.CommentHolder.class, chatesQuery) {
            @Override
            public void populateViewHolder(final CommentsTicketsActivity.CommentHolder chatView, Comment chat, int position) {
                chatView.setDate(chat.commentDate * 1000);
                // Falls back to the raw userId as the display name when no matching user is found.
                User user = SearchDataHelper.searchUser(CommentsTicketsActivity.this.getBaseContext(), chat.userId);
                if (user != null)
                    chatView.setName(user.getName() + " " + user.getLastName());
                else
                    chatView.setName(chat.userId);

                chatView.setText(chat.comment);
                if (chat.userId.equals(getUid()))
                    chatView.setIsSender(true);
                else
                    chatView.setIsSender(false);
            }
        };

        // Scrolls toward the end on every insertion, including the initial load, so new comments
        // come into view.
        mRecyclerViewAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mManager.smoothScrollToPosition(rvComments, null, mRecyclerViewAdapter.getItemCount());
            }
        });
        rvComments.setAdapter(mRecyclerViewAdapter);
    }
}
