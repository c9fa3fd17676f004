/*
 * Shows the user's open and closed issues as one RecyclerView list, newest issue first. setTickets
 * merges the last non-null open and closed lists into a fresh sorted list and refreshes the whole
 * view. Each row shows the ticket, date, type name, status name and description, colored by
 * whether the issue is closed, overdue or open, and a row tap hands that issue to the callback.
 * Type and status names are looked up through SearchDataHelper and fall back to the raw codes when
 * no match is found.
 */
package com.selvelin.controlplagas.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.models.IssueTypes;
import com.selvelin.controlplagas.data.models.State;
import com.selvelin.controlplagas.utils.common.DateHelper;
import com.selvelin.controlplagas.utils.common.SearchDataHelper;
import com.selvelin.controlplagas.view.interfaces.TicketOnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MisTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The merged, sorted list the rows are drawn from; it starts empty so getItemCount returns 0
     * before the first setTickets.
     */
    private ArrayList<Issue> issues;
    /**
     * The last non-null lists passed to setTickets, kept so an update to one kind does not drop
     * the other.
     */
    private ArrayList<Issue> issuesOpen;
    private ArrayList<Issue> issuesClosed;

    private WeakReference<Context> context;
    private TicketOnItemClickListener callback;

    public MisTicketsAdapter(Context context, TicketOnItemClickListener callback) {
        this.context = new WeakReference<Context>(context);
        this.callback = callback;
        this.issues = new ArrayList<Issue>();
    }

    /**
     * A null argument means keep the previous list of that kind: setTickets(openA, null) then
     * setTickets(null, closedB) shows A and B together.
     */
    public void setTickets( ArrayList<Issue> issuesOpen, ArrayList<Issue> issuesClosed) {

        if (issuesOpen != null) {
            this.issuesOpen = issuesOpen;
        }
        if (issuesClosed != null) {
            this.issuesClosed = issuesClosed;
        }

        // Items are copied into a new list so sorting below never reorders the caller's lists.
        ArrayList<Issue> mt = new ArrayList<Issue>();

        if (this.issuesOpen != null) {
            for (Issue llItem : this.issuesOpen) {
                mt.add(llItem);
            }
        }

        if (this.issuesClosed != null) {
            for (Issue llItem : this.issuesClosed) {
                mt.add(llItem);
            }
        }

        Collections.sort(mt, new IssueComparator());

        this.issues = mt;

        // The whole list is rebuilt each time, so a full refresh is used rather than per-item
        // change notices.
        notifyDataSetChanged();
    }

    public class IssueComparator implements Comparator<Issue> {

        @Override
        public int compare(Issue iss1, Issue iss2) {
            // The arguments are compared in reverse, giving descending issue dates: dates 200 and
            // 100 sort as 200, then 100.
            return Long.valueOf(iss2.getIssueDate()).compareTo(iss1.getIssueDate());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to parent here because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent, false);

        return new ViewHolderIssue(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Issue issue = this.issues.get(position);
        this.generateIssueItem(holder, issue, position);
    }

    private void generateIssueItem(RecyclerView.ViewHolder holderp, final Issue issue, int position) {

        // The cast holds because onCreateViewHolder only ever creates ViewHolderIssue.
        ViewHolderIssue holder = (ViewHolderIssue) holderp;
        holder.getTvIssueTicket().setText(issue.ticket);
        // issueDate is in seconds; multiplying by 1000L gives milliseconds and keeps the product a
        // long.
        holder.getTvIssueDate().setText(DateHelper.getDateAndTime(issue.issueDate * 1000L));
        IssueTypes issueTypes = SearchDataHelper.searchIssueType(holder.getTvIssueDate().getContext(), issue.issueType);

        if( issueTypes == null) {
            holder.getTvIssueType().setText(issue.issueType);
        } else {
            holder.getTvIssueType().setText(issueTypes.getIssueTypeName());
        }

        State state = SearchDataHelper.searchState(holder.getTvIssueDate().getContext(), issue.stateCode);

        if( state== null) {
            holder.getTvIssueStatus().setText(issue.stateCode);
        } else {
            holder.getTvIssueStatus().setText(state.getStateName());
        }
        // Closed takes priority over overdue. Otherwise an issue counts as overdue when the
        // current millisecond time passes dueDate seconds times 1000: with dueDate 1,700,000,000,
        // that is after 1,700,000,000,000 ms.
        if (issue.stateCode.equals("CLO")) {
            holder.getTvIssueStatus().setTextColor(ContextCompat.getColor(holder.getTvIssueDate().getContext(), R.color.ISSUE_CLOSED));
            holder.getTvIssueTicket().setTextColor(ContextCompat.getColor(holder.getTvIssueDate().getContext(), R.color.ISSUE_CLOSED));
        } else if ( new Date().getTime() > issue.dueDate * 1000L ) {
            holder.getTvIssueTicket().setTextColor(ContextCompat.getColor(holder.getTvIssueDate().getContext(), R.color.ISSUE_DUE));
            holder.getTvIssueStatus().setTextColor(ContextCompat.getColor(holder.getTvIssueDate().getContext(), R.color.ISSUE_DUE));
            // Replaces the status name set above, so an overdue open issue shows this text instead
            // of its state name.
            holder.getTvIssueStatus().setText( R.string.demorado );
        } else {
            holder.getTvIssueTicket().setTextColor(ContextCompat.getColor(holder.getTvIssueDate().getContext(), R.color.ISSUE_OPEN));
            holder.getTvIssueStatus().setTextColor(ContextCompat.getColor(holder.getTvIssueDate().getContext(), R.color.ISSUE_OPEN));
        }

        // Rows are recycled, so the listener is set again on every bind so that a tap reports the
        // issue now shown rather than an earlier one.
        holder.getView().setOnClickListener(view -> callback.clickOnTicket(issue));
        holder.getTvIssueDesc().setText(issue.descript);
    }

    @Override
    public int getItemCount() {
        return this.issues.size();
    }

    /**
     * Looks up the row's text views once per inflated row so binding does not search the view tree
     * each time.
     */
    static class ViewHolderIssue extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView tvIssueTicket;
        private final TextView tvIssueDate;
        private final TextView tvIssueType;
        private final TextView tvIssueStatus;
        private final TextView tvIssueDesc;

        public ViewHolderIssue(View itemView) {
            super(itemView);

            mView = itemView;
            tvIssueTicket = (TextView) itemView.findViewById(R.id.tv_issue_ticket);
            tvIssueDate = (TextView) itemView.findViewById(R.id.tv_issue_date);
            tvIssueType = (TextView) itemView.findViewById(R.id.tv_issue_type);
            tvIssueStatus = (TextView) itemView.findViewById(R.id.tv_issue_status);
            tvIssueDesc = (TextView) itemView.findViewById(R.id.tv_issue_desc);
        }

        public View getView() {
            return mView;
        }

        public TextView getTvIssueTicket() {
            return tvIssueTicket;
        }

        public TextView getTvIssueDate() {
            return tvIssueDate;
        }

        public TextView getTvIssueType() {
            return tvIssueType;
        }

        public TextView getTvIssueStatus() {
            return tvIssueStatus;
        }

        public TextView getTvIssueDesc() {
            return tvIssueDesc;
        }
    }

}
