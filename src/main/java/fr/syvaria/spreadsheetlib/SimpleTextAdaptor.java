package fr.syvaria.spreadsheetlib;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the rows of a SpreadSheetView and makes a view for each cell. Call with(rowClass) first
 * so the columns are known.
 */
public class SimpleTextAdaptor<T>
{
	private final Context context;
	private final List<T> items = new ArrayList<>();
	private final List<AnnotationFields> columns = new ArrayList<>();
	private FieldBinder<T> binder;

	public SimpleTextAdaptor( Context context )
	{
		this.context = context;
	}

	/**
	 * Loads the binder class named clazz's name + "Binding" (SpreadSheetCell is not kept at run
	 * time) and takes its columns, sorted by position.
	 */
	@SuppressWarnings( "unchecked" )
	public SimpleTextAdaptor<T> with( Class<T> clazz )
	{
		String binderName = clazz.getName() + "Binding";
		try {
			Class<?> binderClass = Class.forName( binderName, true, clazz.getClassLoader() );
			binder = (FieldBinder<T>) binderClass.newInstance();
		} catch( ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e ) {
			throw new IllegalArgumentException( "No usable FieldBinder " + binderName, e );
		}
		columns.clear();
		columns.addAll( binder.fill() );
		Collections.sort( columns, new Comparator<AnnotationFields>()
		{
			@Override
			public int compare( AnnotationFields a, AnnotationFields b )
			{
				return Integer.compare( a.getPosition(), b.getPosition() );
			}
		} );
		return this;
	}

	public void add( T item )
	{
		items.add( item );
	}

	public Context getContext()
	{
		return context;
	}

	public List<AnnotationFields> getColumns()
	{
		return columns;
	}

	public int getCount()
	{
		return items.size();
	}

	public T getItem( int position )
	{
		return items.get( position );
	}

	public Object getValueAt( AnnotationFields column, T row )
	{
		return binder.getValueAt( column.getTitle(), row );
	}

	/**
	 * The view of one cell; by default a TextView with the value's text, blank for null.
	 */
	public View getCellView( AnnotationFields cell, Object value )
	{
		TextView textView = new TextView( context );
		int padding = Math.round( 4 * context.getResources().getDisplayMetrics().density );
		textView.setPadding( padding, padding, padding, padding );
		textView.setText( value == null ? "" : value.toString() );
		return textView;
	}
}
