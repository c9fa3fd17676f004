/*
 * Empty abstract class marked deprecated; it declares no members at all.
 */
package fr.syvaria.spreadsheetlib;

@Deprecated
abstract public class SpreadSheetData
{
}
