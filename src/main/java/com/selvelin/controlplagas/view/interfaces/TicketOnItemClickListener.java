/*
 * Callback that receives the Issue whose ticket item was clicked.
 */
package com.selvelin.controlplagas.view.interfaces;

import com.selvelin.controlplagas.data.models.Issue;

public interface TicketOnItemClickListener {
    void clickOnTicket(Issue issue);
}
