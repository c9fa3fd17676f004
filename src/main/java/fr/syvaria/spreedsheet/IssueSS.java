/*
 * Holds one issue row as strings for a spreadsheet. Its annotated fields give each column's name,
 * width and position. calculate must run after issueDate is set so that issue_Date holds the
 * formatted text.
 */
package fr.syvaria.spreedsheet;

import com.selvelin.controlplagas.utils.common.DateHelper;

import fr.syvaria.spreadsheetlib.SpreadSheetCell;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Row model for the issues spreadsheet
 */
public class IssueSS
{
	/**
	 * SpreadSheetCell has CLASS retention, so these annotations cannot be read by reflection at
	 * runtime; IssueSSBinding repeats their values by hand.
	 */
	@SpreadSheetCell( name = "issue_Date",	size = 200, position = 1 ) public String issue_Date;
	@SpreadSheetCell( name = "issueId",		size = 250, position = 2 ) public String issueId;
	@SpreadSheetCell( name = "userId",		size = 250, position = 3 ) public String userId;
	@SpreadSheetCell( name = "ticket",		size = 100, position = 4 ) public String ticket;
	@SpreadSheetCell( name = "action",		size = 400, position = 5 ) public String action;
	@SpreadSheetCell( name = "areaCode",	size = 100, position = 6 ) public String areaCode;
	@SpreadSheetCell( name = "cordonCode",	size = 100, position = 7 ) public String cordonCode;
	@SpreadSheetCell( name = "sectionCode", size = 100, position = 8 ) public String sectionCode;

	/**
	 * Not annotated, so it forms no column; calculate reads it as seconds.
	 */
	public long issueDate;

	/**
	 * Returns every declared field name, including issueDate.
	 */
	public List<String> toList()
	{
		List<String> bReturn = new ArrayList<>();
		for( Field f : getClass().getDeclaredFields() ) {
			bReturn.add( f.getName() );
		}
		return bReturn;
	}

	public void calculate()
	{
		// Seconds become milliseconds before formatting, e.g. 1500 becomes 1500000.
		issue_Date = DateHelper.getDateAndTimeSS(issueDate * 1000);
	}
}
