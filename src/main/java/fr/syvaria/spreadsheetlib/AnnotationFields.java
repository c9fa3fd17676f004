package fr.syvaria.spreadsheetlib;

/**
 * One column of the spreadsheet, as a binder declares it: the same name, size and position as its
 * SpreadSheetCell annotation, plus the title its binder's getValueAt switches on.
 */
public class AnnotationFields
{
	private final String name;
	private final int size;
	private final int position;
	private final String title;

	/**
	 * @param name     column header text
	 * @param size     column width in dp
	 * @param position order of the column in the row, lowest first
	 * @param title    key passed to FieldBinder.getValueAt for this column
	 * @param fixed    as declared by the binder; unused, every column of SpreadSheetView scrolls
	 */
	public AnnotationFields( String name, int size, int position, String title, boolean fixed )
	{
		this.name = name;
		this.size = size;
		this.position = position;
		this.title = title;
	}

	public String getName()
	{
		return name;
	}

	public int getSize()
	{
		return size;
	}

	public int getPosition()
	{
		return position;
	}

	public String getTitle()
	{
		return title;
	}
}
