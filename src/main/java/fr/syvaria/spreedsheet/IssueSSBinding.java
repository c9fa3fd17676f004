/*
 * Supplies the column definitions and cell values for IssueSS rows. fill lists the eight columns
 * with names, widths and positions copied from the IssueSS annotations, and getValueAt returns the
 * field that matches a column name.
 */
package fr.syvaria.spreedsheet;

import fr.syvaria.spreadsheetlib.AnnotationFields;
import fr.syvaria.spreadsheetlib.FieldBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the header entries of the spreadsheet and reads the matching values of an {@link IssueSS}.
 */
public final class IssueSSBinding
		extends FieldBinder<IssueSS>
{
	@Override
	protected List<AnnotationFields> fill()
	{
		// Entries are added in position order, 1 to 8. A new IssueSS column needs a matching entry
		// here and a case in getValueAt.
		List<AnnotationFields> fa = new ArrayList<>();
		fa.add( new AnnotationFields( "issue_Date", 200, 1, "issue_Date", false ) );
		fa.add( new AnnotationFields( "issueId",	250, 2, "issueId", false ) );
		fa.add( new AnnotationFields( "userId",		250, 3, "userId", false ) );
		fa.add( new AnnotationFields( "ticket",		100, 4, "ticket", false ) );
		fa.add( new AnnotationFields( "action",		400, 5, "action", false ) );
		fa.add( new AnnotationFields( "areaCode",	100, 6, "areaCode", false ) );
		fa.add( new AnnotationFields( "cordonCode", 100, 7, "cordonCode", false ) );
		fa.add( new AnnotationFields( "sectionCode",100, 8, "sectionCode", false ) );
		return fa;
	}

	@Override
	public Object getValueAt( String sTitle, IssueSS td )
	{
		final String sReturn;
		// A title that is not one of the eight names yields null. A null title throws
		// NullPointerException, and so does a null row for a known title.
		switch( sTitle ) {
			case "issue_Date":	sReturn = td.issue_Date;	break;
			case "issueId":		sReturn = td.issueId;		break;
			case "userId":		sReturn = td.userId;		break;
			case "ticket":		sReturn = td.ticket;		break;
			case "action":		sReturn = td.action;		break;
			case "areaCode":	sReturn = td.areaCode;		break;
			case "cordonCode":	sReturn = td.cordonCode;	break;
			case "sectionCode":	sReturn = td.sectionCode;	break;
			default:			sReturn = null;				break;
		}
		return sReturn;
	}
}
