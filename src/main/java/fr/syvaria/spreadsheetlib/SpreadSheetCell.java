package fr.syvaria.spreadsheetlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a column of the spreadsheet
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface SpreadSheetCell
{
	/**
	 * Define the name of the column
	 */
	String name();

	/**
	 * Define the size of the column
	 */
	int size();

	/**
	 * Define the position of the column in the row
	 */
	int position();

}
