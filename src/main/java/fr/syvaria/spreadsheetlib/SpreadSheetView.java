/*
 * Builds a table from nested views: a HorizontalScrollView whose single vertical child holds the
 * header row and, below it, a ScrollView with the item rows. Because the header and the rows share
 * that horizontal scroller, they move sideways together, while only the rows scroll vertically.
 * setAdaptor rebuilds everything from scratch: one bold header TextView per column, then one cell
 * view per column for each item. Every cell is sized to its column's width in dp so the columns
 * line up. No views are recycled, so all rows exist at once.
 */
package fr.syvaria.spreadsheetlib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * A table of the rows of a SimpleTextAdaptor: a header row with the column names, then a row per
 * item with a cell view per column. The rows scroll vertically under the header, and header and
 * rows scroll horizontally together.
 */
public class SpreadSheetView extends LinearLayout
{
	private final LinearLayout header;
	private final LinearLayout rows;

	public SpreadSheetView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		setOrientation( VERTICAL );

		HorizontalScrollView horizontal = new HorizontalScrollView( context );
		addView( horizontal, new LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

		LinearLayout table = new LinearLayout( context );
		table.setOrientation( VERTICAL );
		horizontal.addView( table, new HorizontalScrollView.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

		header = new LinearLayout( context );
		header.setOrientation( HORIZONTAL );
		table.addView( header, new LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );

		ScrollView vertical = new ScrollView( context );
		// Height 0 with weight 1 gives the rows' ScrollView the space left under the header, so
		// the header stays in place while the rows scroll.
		table.addView( vertical, new LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f ) );

		rows = new LinearLayout( context );
		rows.setOrientation( VERTICAL );
		vertical.addView( rows, new ScrollView.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
	}

	/**
	 * Shows the adaptor's rows in place of the previous ones.
	 */
	public void setAdaptor( SimpleTextAdaptor<?> adaptor )
	{
		render( adaptor );
	}

	/**
	 * The generic helper captures the adaptor's wildcard type as T, so the item from getItem can
	 * be passed back to getValueAt.
	 */
	private <T> void render( SimpleTextAdaptor<T> adaptor )
	{
		header.removeAllViews();
		rows.removeAllViews();
		// A null adaptor leaves the table empty, because the old views were already removed above.
		if( adaptor == null ) return;

		List<AnnotationFields> columns = adaptor.getColumns();
		for( AnnotationFields column : columns ) {
			TextView title = new TextView( getContext() );
			title.setText( column.getName() );
			title.setTypeface( Typeface.DEFAULT_BOLD );
			int padding = dp( 4 );
			title.setPadding( padding, padding, padding, padding );
			addCell( header, title, column );
		}

		for( int i = 0; i < adaptor.getCount(); i++ ) {
			T item = adaptor.getItem( i );
			LinearLayout row = new LinearLayout( getContext() );
			row.setOrientation( HORIZONTAL );
			// Each row walks the same sorted column list as the header, so cell i sits under
			// header i.
			for( AnnotationFields column : columns ) {
				addCell( row, adaptor.getCellView( column, adaptor.getValueAt( column, item ) ), column );
			}
			rows.addView( row, new LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
		}
	}

	private void addCell( LinearLayout row, View cell, AnnotationFields column )
	{
		// The width is fixed from the column size and the height wraps its content. For example,
		// size 100 on a density-2 screen gives 200 px, so rows may differ in height but never in
		// width.
		row.addView( cell, new LayoutParams( dp( column.getSize() ), ViewGroup.LayoutParams.WRAP_CONTENT ) );
	}

	private int dp( int value )
	{
		return Math.round( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics() ) );
	}
}
