package fr.syvaria.spreadsheetlib;

import java.util.List;

/**
 * Column metadata and cell values of a row type T. SimpleTextAdaptor.with(T.class) finds the
 * subclass named T's class name + "Binding" and builds it through its public no-arg constructor.
 */
public abstract class FieldBinder<T>
{
	/**
	 * The columns of the sheet, in any order.
	 */
	protected abstract List<AnnotationFields> fill();

	/**
	 * The value of the column with the given title in the row.
	 */
	public abstract Object getValueAt( String title, T row );
}
